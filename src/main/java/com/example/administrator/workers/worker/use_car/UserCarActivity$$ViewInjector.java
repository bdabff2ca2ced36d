/*
 * Binds the six view fields of a UserCarActivity to views found under the given source by resource
 * id, and clears them again on reset. Each id is looked up with findRequiredView, which also gets
 * a field description for its error message, and the view is cast to the field's declared type.
 */
package com.example.administrator.workers.worker.use_car;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.example.administrator.workers.R;

public class UserCarActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final UserCarActivity target, Object source) {
    View view;
    // Each lookup is required, so a layout lacking any of these ids makes injection fail here.
    view = finder.findRequiredView(source, R.id.address, "field 'address'");
    target.address = (LinearLayout) view;
    view = finder.findRequiredView(source, R.id.choose, "field 'choose'");
    target.choose = (LinearLayout) view;
    view = finder.findRequiredView(source, R.id.cityText, "field 'cityText'");
    target.cityText = (TextView) view;
    view = finder.findRequiredView(source, R.id.typeText, "field 'typeText'");
    target.typeText = (TextView) view;
    view = finder.findRequiredView(source, R.id.add, "field 'add'");
    target.add = (TextView) view;
    view = finder.findRequiredView(source, R.id.content, "field 'content'");
    target.content = (EditText) view;
  }

  /**
   * Nulls every bound field so the activity stops holding references to its views.
   */
  public static void reset(UserCarActivity target) {
    target.address = null;
    target.choose = null;
    target.cityText = null;
    target.typeText = null;
    target.add = null;
    target.content = null;
  }
}
