/*
 * Binds the updatePassword and updatePhone rows of AccountSecurityActivity's layout to its fields
 * through the finder, and reset sets both back to null; a missing id fails inside
 * findRequiredView.
 */
package com.example.administrator.workers.worker.mine;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.ButterKnife;

import com.example.administrator.workers.R;

public class AccountSecurityActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final AccountSecurityActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.updatePassword, "field 'updatePassword'");
    target.updatePassword = (LinearLayout) view;
    view = finder.findRequiredView(source, R.id.updatePhone, "field 'updatePhone'");
    target.updatePhone = (LinearLayout) view;
  }

  public static void reset(AccountSecurityActivity target) {
    target.updatePassword = null;
    target.updatePhone = null;
  }
}
