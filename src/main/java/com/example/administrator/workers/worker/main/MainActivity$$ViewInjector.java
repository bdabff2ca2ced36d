/*
 * Binds the views of MainActivity's layout to its fields, and clears them again. inject looks up
 * each id under source through the finder, casts the view to the field's type and stores it on
 * target. reset sets the same seven fields back to null.
 */
package com.example.administrator.workers.worker.main;

import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import butterknife.ButterKnife;

import com.example.administrator.workers.R;

public class MainActivity$$ViewInjector {
  /**
   * Each id goes through findRequiredView, so a layout that lacks one of these ids fails here
   * instead of leaving a null field. A view of the wrong type fails at its cast.
   */
  public static void inject(ButterKnife.Finder finder, final MainActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.radioGroup, "field 'radioGroup'");
    target.radioGroup = (RadioGroup) view;
    view = finder.findRequiredView(source, R.id.homeTab, "field 'homeTab'");
    target.homeTab = (RadioButton) view;
    view = finder.findRequiredView(source, R.id.caseTab, "field 'caseTab'");
    target.caseTab = (RadioButton) view;
    view = finder.findRequiredView(source, R.id.newsTab, "field 'newsTab'");
    target.newsTab = (RadioButton) view;
    view = finder.findRequiredView(source, R.id.forumTab, "field 'forumTab'");
    target.forumTab = (RadioButton) view;
    view = finder.findRequiredView(source, R.id.mineTab, "field 'mineTab'");
    target.mineTab = (RadioButton) view;
    view = finder.findRequiredView(source, R.id.five, "field 'five'");
    target.five = (RadioButton) view;
  }

  public static void reset(MainActivity target) {
    target.radioGroup = null;
    target.homeTab = null;
    target.caseTab = null;
    target.newsTab = null;
    target.forumTab = null;
    target.mineTab = null;
    target.five = null;
  }
}
