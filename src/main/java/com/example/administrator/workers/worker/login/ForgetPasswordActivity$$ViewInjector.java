/*
 * Binds ForgetPasswordActivity's six views into its fields by resource id, casting each found view
 * to TextView or EditText. reset nulls the same six fields. No click listeners are bound here; the
 * activity sets its own in initData.
 */
package com.example.administrator.workers.worker.login;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.example.administrator.workers.R;

public class ForgetPasswordActivity$$ViewInjector {
  /**
   * findRequiredView is given a description naming each field, which appears in the error raised
   * when a view with that id is missing from the layout.
   */
  public static void inject(ButterKnife.Finder finder, ForgetPasswordActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.forgetPassword, "field 'forgetPassword'");
    target.forgetPassword = (TextView) view;
    view = finder.findRequiredView(source, R.id.phoneEdt, "field 'phoneEdt'");
    target.phoneEdt = (EditText) view;
    view = finder.findRequiredView(source, R.id.setCode, "field 'setCode'");
    target.setCode = (EditText) view;
    view = finder.findRequiredView(source, R.id.getCode, "field 'getCode'");
    target.getCode = (TextView) view;
    view = finder.findRequiredView(source, R.id.passEdt, "field 'passEdt'");
    target.passEdt = (EditText) view;
    view = finder.findRequiredView(source, R.id.passEdtAgain, "field 'passEdtAgain'");
    target.passEdtAgain = (EditText) view;
  }

  public static void reset(ForgetPasswordActivity target) {
    target.forgetPassword = null;
    target.phoneEdt = null;
    target.setCode = null;
    target.getCode = null;
    target.passEdt = null;
    target.passEdtAgain = null;
  }
}
