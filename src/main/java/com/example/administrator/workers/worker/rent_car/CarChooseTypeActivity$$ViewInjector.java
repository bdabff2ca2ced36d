/*
 * Binds and unbinds the list view of CarChooseTypeActivity. inject looks up R.id.listView in the
 * given source and stores it in the target's listView field. reset sets that field back to null.
 */
package com.example.administrator.workers.worker.rent_car;

import android.view.View;
import android.widget.ListView;

import butterknife.ButterKnife;

import com.example.administrator.workers.R;

public class CarChooseTypeActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.example.administrator.workers.worker.rent_car.CarChooseTypeActivity target, Object source) {
    View view;
    // The lookup is required, so a layout without this id makes inject fail. The field name is
    // passed for that failure's message.
    view = finder.findRequiredView(source, R.id.listView, "field 'listView'");
    target.listView = (ListView) view;
  }

  public static void reset(com.example.administrator.workers.worker.rent_car.CarChooseTypeActivity target) {
    target.listView = null;
  }
}
