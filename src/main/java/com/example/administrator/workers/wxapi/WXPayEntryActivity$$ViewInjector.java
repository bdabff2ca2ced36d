/*
 * Binds the view with id tv to textView and the view with id btn_back to btn_back in a
 * WXPayEntryActivity, and nulls both on reset. findRequiredView fails injection if either id is
 * missing from the layout.
 */
package com.example.administrator.workers.wxapi;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.example.administrator.workers.R;

public class WXPayEntryActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final WXPayEntryActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv, "field 'textView'");
    target.textView = (TextView) view;
    view = finder.findRequiredView(source, R.id.btn_back, "field 'btn_back'");
    target.btn_back = (TextView) view;
  }

  public static void reset(WXPayEntryActivity target) {
    target.textView = null;
    target.btn_back = null;
  }
}
