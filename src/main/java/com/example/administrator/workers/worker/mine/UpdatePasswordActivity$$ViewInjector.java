/*
 * Binds UpdatePasswordActivity's submit button and its three password fields by id from source,
 * and reset clears them. inject casts updatePassword to TextView and oldPassEdit, passEdit and
 * passEditAgain to EditText. findRequiredView fails with the quoted field description if any of
 * these ids is missing, so injection stops at that view.
 */
package com.example.administrator.workers.worker.mine;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.example.administrator.workers.R;

public class UpdatePasswordActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.example.administrator.workers.worker.mine.UpdatePasswordActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.updatePassword, "field 'updatePassword'");
    target.updatePassword = (TextView) view;
    view = finder.findRequiredView(source, R.id.oldPassEdit, "field 'oldPassEdit'");
    target.oldPassEdit = (EditText) view;
    view = finder.findRequiredView(source, R.id.passEdit, "field 'passEdit'");
    target.passEdit = (EditText) view;
    view = finder.findRequiredView(source, R.id.passEditAgain, "field 'passEditAgain'");
    target.passEditAgain = (EditText) view;
  }

  public static void reset(com.example.administrator.workers.worker.mine.UpdatePasswordActivity target) {
    target.updatePassword = null;
    target.oldPassEdit = null;
    target.passEdit = null;
    target.passEditAgain = null;
  }
}
