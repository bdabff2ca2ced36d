/*
 * Binds LoginActivity's eleven view fields to their views by id and clears them again. inject()
 * looks up each id in the given source and casts the view to the field's type. reset() sets the
 * same fields back to null.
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
public class LoginActivity$$ViewInjector {
  /**
   * Each findRequiredView call fails when the source has no view with that id, and the string
   * names the field in that failure. Each cast must match the widget type in the layout, or a
   * ClassCastException is thrown.
   */
  public static void inject(ButterKnife.Finder finder, final LoginActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.phoneEdt, "field 'phoneEdt'");
    target.phoneEdt = (EditText) view;
    view = finder.findRequiredView(source, R.id.codeLay, "field 'codeLay'");
    target.codeLay = (LinearLayout) view;
    view = finder.findRequiredView(source, R.id.setCodeEdt, "field 'setCodeEdt'");
    target.setCodeEdt = (EditText) view;
    view = finder.findRequiredView(source, R.id.getCode, "field 'getCode'");
    target.getCode = (TextView) view;
    view = finder.findRequiredView(source, R.id.passLay, "field 'passLay'");
    target.passLay = (LinearLayout) view;
    view = finder.findRequiredView(source, R.id.passEdt, "field 'passEdt'");
    target.passEdt = (EditText) view;
    view = finder.findRequiredView(source, R.id.see, "field 'see'");
    target.see = (ImageView) view;
    view = finder.findRequiredView(source, R.id.forgetPassword, "field 'forgetPassword'");
    target.forgetPassword = (TextView) view;
    view = finder.findRequiredView(source, R.id.login, "field 'login'");
    target.login = (TextView) view;
    view = finder.findRequiredView(source, R.id.switchDes, "field 'switchDes'");
    target.switchDes = (TextView) view;
    view = finder.findRequiredView(source, R.id.register, "field 'register'");
    target.register = (TextView) view;
  }

  /**
   * Nulls every field that inject() set, so the activity stops holding its views. Any use of these
   * fields after this and before another inject() would hit null.
   */
  public static void reset(LoginActivity target) {
    target.phoneEdt = null;
    target.codeLay = null;
    target.setCodeEdt = null;
    target.getCode = null;
    target.passLay = null;
    target.passEdt = null;
    target.see = null;
    target.forgetPassword = null;
    target.login = null;
    target.switchDes = null;
    target.register = null;
  }
}
