/*
 * Binds RegisterActivity's twelve view fields to their views by id and clears them again. inject()
 * looks up each id in the given source and casts the view to the declared field type. reset() sets
 * the same fields back to null.
 */
package com.example.administrator.workers.worker.login;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.example.administrator.workers.R;

// Generated code from Butter Knife. Do not modify!
public class RegisterActivity$$ViewInjector {
  /**
   * Each findRequiredView call fails when the source lacks that id, and the string names the field
   * in the failure. The casts must match the widgets in the layout, or a ClassCastException is
   * thrown. Field names such as Invitationcode must match RegisterActivity's declarations exactly.
   */
  public static void inject(ButterKnife.Finder finder, final RegisterActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.register, "field 'register'");
    target.register = (TextView) view;
    view = finder.findRequiredView(source, R.id.oneText, "field 'oneText'");
    target.oneText = (TextView) view;
    view = finder.findRequiredView(source, R.id.twoText, "field 'twoText'");
    target.twoText = (TextView) view;
    view = finder.findRequiredView(source, R.id.address, "field 'address'");
    target.address = (LinearLayout) view;
    view = finder.findRequiredView(source, R.id.city, "field 'city'");
    target.city = (TextView) view;
    view = finder.findRequiredView(source, R.id.phoneEdt, "field 'phoneEdt'");
    target.phoneEdt = (EditText) view;
    view = finder.findRequiredView(source, R.id.passEdt, "field 'passEdt'");
    target.passEdt = (EditText) view;
    view = finder.findRequiredView(source, R.id.passEdtAgain, "field 'passEdtAgain'");
    target.passEdtAgain = (EditText) view;
    view = finder.findRequiredView(source, R.id.setCode, "field 'setCode'");
    target.setCode = (EditText) view;
    view = finder.findRequiredView(source, R.id.checkbox, "field 'checkbox'");
    target.checkbox = (ImageView) view;
    view = finder.findRequiredView(source, R.id.Invitationcode, "field 'Invitationcode'");
    target.Invitationcode = (EditText) view;
    view = finder.findRequiredView(source, R.id.getCode, "field 'getCode'");
    target.getCode = (TextView) view;
  }

  /**
   * Nulls every field that inject() set, so the activity no longer holds its views. Any use of
   * them before another inject() would hit null.
   */
  public static void reset(RegisterActivity target) {
    target.register = null;
    target.oneText = null;
    target.twoText = null;
    target.address = null;
    target.city = null;
    target.phoneEdt = null;
    target.passEdt = null;
    target.passEdtAgain = null;
    target.setCode = null;
    target.checkbox = null;
    target.Invitationcode = null;
    target.getCode = null;
  }
}
