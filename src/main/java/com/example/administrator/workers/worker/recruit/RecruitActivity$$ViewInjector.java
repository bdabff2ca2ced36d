/*
 * Binds the six annotated view fields of RecruitActivity to views found by id in a source, and
 * clears them again. The activity must call inject before it touches any of those fields, and
 * reset undoes it.
 */
package com.example.administrator.workers.worker.recruit;

import android.view.View;

import butterknife.ButterKnife;

import com.example.administrator.workers.R;

public class RecruitActivity$$ViewInjector {
  /**
   * Each lookup goes through findRequiredView, so a layout lacking one of these ids fails here
   * with the quoted field name instead of leaving the field null. The cast then sets each field's
   * widget type, and a widget of another type fails the cast.
   */
  public static void inject(ButterKnife.Finder finder, final com.example.administrator.workers.worker.recruit.RecruitActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.address, "field 'address'");
    target.address = (android.widget.LinearLayout) view;
    view = finder.findRequiredView(source, R.id.choose, "field 'choose'");
    target.choose = (android.widget.LinearLayout) view;
    view = finder.findRequiredView(source, R.id.cityText, "field 'cityText'");
    target.cityText = (android.widget.TextView) view;
    view = finder.findRequiredView(source, R.id.typeText, "field 'typeText'");
    target.typeText = (android.widget.TextView) view;
    view = finder.findRequiredView(source, R.id.add, "field 'add'");
    target.add = (android.widget.TextView) view;
    view = finder.findRequiredView(source, R.id.content, "field 'content'");
    target.content = (android.widget.EditText) view;
  }

  public static void reset(com.example.administrator.workers.worker.recruit.RecruitActivity target) {
    target.address = null;
    target.choose = null;
    target.cityText = null;
    target.typeText = null;
    target.add = null;
    target.content = null;
  }
}
