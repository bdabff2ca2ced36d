/*
 * Connects the four views of SearchJobActivity's layout to its fields and clears them again.
 * inject finds each id in the source through the finder and casts it to the matching widget type,
 * including the TagFlowLayout used for history tags. Because every view is required, a layout
 * without one of these ids fails the injection.
 */
package com.example.administrator.workers.worker.job_want;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.example.administrator.workers.R;
import com.zhy.view.flowlayout.TagFlowLayout;

public class SearchJobActivity$$ViewInjector{
  public static void inject(ButterKnife.Finder finder, final com.example.administrator.workers.worker.job_want.SearchJobActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.history, "field 'history'");
    target.history = (TagFlowLayout) view;
    view = finder.findRequiredView(source, R.id.key, "field 'key'");
    target.key = (EditText) view;
    view = finder.findRequiredView(source, R.id.search, "field 'search'");
    target.search = (TextView) view;
    view = finder.findRequiredView(source, R.id.clear, "field 'clear'");
    target.clear = (ImageView) view;
  }

  /**
   * Nulls all four view fields so the activity keeps no references to its old widgets.
   */
  public static void reset(com.example.administrator.workers.worker.job_want.SearchJobActivity target) {
    target.history = null;
    target.key = null;
    target.search = null;
    target.clear = null;
  }
}
