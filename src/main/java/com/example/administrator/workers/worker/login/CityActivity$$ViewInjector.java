/*
 * Binds CityActivity's views by resource id. inject stores the province and city RecyclerViews in
 * the activity's fields and routes clicks on the back and confirm views to the activity's single
 * onClick, which switches on the view id. reset nulls only the two fields and leaves the click
 * listeners attached.
 */
package com.example.administrator.workers.worker.login;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.ButterKnife;

import com.example.administrator.workers.R;

public class CityActivity$$ViewInjector {
  /**
   * target is final because the anonymous click listeners call back into it. Each findRequiredView
   * call takes a description that names the binding in the error raised when the id is missing.
   */
  public static void inject(ButterKnife.Finder finder, final CityActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.province, "field 'province'");
    target.province = (RecyclerView) view;
    view = finder.findRequiredView(source, R.id.city, "field 'city'");
    target.city = (RecyclerView) view;
    view = finder.findRequiredView(source, R.id.back, "method 'onClick'");
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.confirm, "method 'onClick'");
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View p0
        ) {
          target.onClick(p0);
        }
      });
  }

  public static void reset(CityActivity target) {
    target.province = null;
    target.city = null;
  }
}
