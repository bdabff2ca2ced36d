/*
 * Connects the four views of LocationActivity's layout to its fields, and later clears them.
 * inject finds each id in the given source through the finder and casts it to the field's widget
 * type. findRequiredView is asked for every view, so a layout without one of these ids fails the
 * injection.
 */
package com.example.administrator.workers.worker.job_want;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;

import butterknife.ButterKnife;

import com.example.administrator.workers.R;

public class LocationActivity$$ViewInjector{
  public static void inject(ButterKnife.Finder finder, final com.example.administrator.workers.worker.job_want.LocationActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.listView1, "field 'listView1'");
    target.listView1 = (ListView) view;
    view = finder.findRequiredView(source, R.id.listView2, "field 'listView2'");
    target.listView2 = (ListView) view;
    view = finder.findRequiredView(source, R.id.unclick, "field 'unclick'");
    target.unclick = (LinearLayout) view;
    view = finder.findRequiredView(source, R.id.key, "field 'key'");
    target.key = (EditText) view;
  }

  /**
   * Sets all four view fields back to null so the activity no longer holds references to the old
   * layout's widgets.
   */
  public static void reset(com.example.administrator.workers.worker.job_want.LocationActivity target) {
    target.listView1 = null;
    target.listView2 = null;
    target.unclick = null;
    target.key = null;
  }
}
