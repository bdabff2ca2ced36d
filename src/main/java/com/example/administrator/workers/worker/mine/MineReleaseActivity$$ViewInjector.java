/*
 * Binds the fourteen view fields of MineReleaseActivity. inject looks each one up by its layout id
 * through the ButterKnife finder and casts it to the field's declared type, and reset clears the
 * same fields back to null. The activity calls ButterKnife.inject on itself in initView, so these
 * fields are set before its click handlers and refresh code use them.
 */
package com.example.administrator.workers.worker.mine;

import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.example.administrator.workers.R;
import com.example.administrator.workers.common.view.RefreshLayout;

public class MineReleaseActivity$$ViewInjector
{
  /**
   * Every lookup is required, so a layout that lacks one of these ids fails here, not later with a
   * null field. The quoted text names the field in the finder's error. A cast fails if the view
   * found under an id has a different type.
   */
  public static void inject(ButterKnife.Finder finder, MineReleaseActivity target, Object source)
  {
    target.one = ((LinearLayout)finder.findRequiredView(source, R.id.one, "field 'one'"));
    target.two = ((LinearLayout)finder.findRequiredView(source, R.id.two, "field 'two'"));
    target.three = ((LinearLayout)finder.findRequiredView(source, R.id.three, "field 'three'"));
    target.four = ((LinearLayout)finder.findRequiredView(source, R.id.four, "field 'four'"));
    target.oneText = ((TextView)finder.findRequiredView(source, R.id.oneText, "field 'oneText'"));
    target.twoText = ((TextView)finder.findRequiredView(source, R.id.twoText, "field 'twoText'"));
    target.threeText = ((TextView)finder.findRequiredView(source, R.id.threeText, "field 'threeText'"));
    target.fourText = ((TextView)finder.findRequiredView(source, R.id.fourText, "field 'fourText'"));
    target.oneLine = ((TextView)finder.findRequiredView(source, R.id.oneLine, "field 'oneLine'"));
    target.twoLine = ((TextView)finder.findRequiredView(source, R.id.twoLine, "field 'twoLine'"));
    target.threeLine = ((TextView)finder.findRequiredView(source, R.id.threeLine, "field 'threeLine'"));
    target.fourLine = ((TextView)finder.findRequiredView(source, R.id.fourLine, "field 'fourLine'"));
    target.refreshLayout = ((RefreshLayout)finder.findRequiredView(source, R.id.refreshLayout, "field 'refreshLayout'"));
    target.listView = ((ListView)finder.findRequiredView(source, R.id.listView, "field 'listView'"));
  }

  /**
   * Nulls exactly the fields that inject set, so the activity no longer holds the views.
   */
  public static void reset(MineReleaseActivity target)
  {
    target.one = null;
    target.two = null;
    target.three = null;
    target.four = null;
    target.oneText = null;
    target.twoText = null;
    target.threeText = null;
    target.fourText = null;
    target.oneLine = null;
    target.twoLine = null;
    target.threeLine = null;
    target.fourLine = null;
    target.refreshLayout = null;
    target.listView = null;
  }
}
