/*
 * Binds the customer row and the phone text of AboutUsActivity's layout to its fields through the
 * finder, and reset nulls both; a missing id fails inside findRequiredView.
 */
package com.example.administrator.workers.worker.mine;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.example.administrator.workers.R;

public class AboutUsActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final AboutUsActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.customer, "field 'customer'");
    target.customer = (LinearLayout) view;
    view = finder.findRequiredView(source, R.id.phone, "field 'phone'");
    target.phone = (TextView) view;
  }

  public static void reset(AboutUsActivity target) {
    target.customer = null;
    target.phone = null;
  }
}
