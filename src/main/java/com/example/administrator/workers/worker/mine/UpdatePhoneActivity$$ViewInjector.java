/*
 * Binds UpdatePhoneActivity's confirm button, phone field, code field and code-request button by
 * id from source, and reset clears all four. inject casts yes and getCode to TextView and
 * phoneEdit and setCode to EditText. A missing id makes findRequiredView fail.
 */
package com.example.administrator.workers.worker.mine;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.example.administrator.workers.R;

public class UpdatePhoneActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.example.administrator.workers.worker.mine.UpdatePhoneActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.yes, "field 'yes'");
    target.yes = (TextView) view;
    view = finder.findRequiredView(source, R.id.phoneEdit, "field 'phoneEdit'");
    target.phoneEdit = (EditText) view;
    view = finder.findRequiredView(source, R.id.setCode, "field 'setCode'");
    target.setCode = (EditText) view;
    view = finder.findRequiredView(source, R.id.getCode, "field 'getCode'");
    target.getCode = (TextView) view;
  }

  public static void reset(com.example.administrator.workers.worker.mine.UpdatePhoneActivity target) {
    target.yes = null;
    target.phoneEdit = null;
    target.setCode = null;
    target.getCode = null;
  }
}
