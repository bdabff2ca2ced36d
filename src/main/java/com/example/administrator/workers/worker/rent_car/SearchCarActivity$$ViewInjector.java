/*
 * Binds the four views of the search layout to the matching fields of a SearchCarActivity, and
 * clears them again: inject looks each view up by id through the finder and casts it to its
 * field's type, and reset sets every field back to null.
 */
package com.example.administrator.workers.worker.rent_car;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.example.administrator.workers.R;
import com.zhy.view.flowlayout.TagFlowLayout;

public class SearchCarActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final SearchCarActivity target, Object source) {
    View view;
    // findRequiredView is given a description naming the field, for use in its error when the id
    // is absent.
    view = finder.findRequiredView(source, R.id.history, "field 'history'");
    target.history = (TagFlowLayout) view;
    view = finder.findRequiredView(source, R.id.key, "field 'key'");
    target.key = (EditText) view;
    view = finder.findRequiredView(source, R.id.search, "field 'search'");
    target.search = (TextView) view;
    view = finder.findRequiredView(source, R.id.clear, "field 'clear'");
    target.clear = (ImageView) view;
  }

  public static void reset(SearchCarActivity target) {
    target.history = null;
    target.key = null;
    target.search = null;
    target.clear = null;
  }
}
