/*
 * Binds the list view of JobChooseTypeActivity from the given source and clears it again.
 * findRequiredView fails if R.id.listView is missing.
 */
package com.example.administrator.workers.worker.job_want;

import android.view.View;
import android.widget.ListView;

import butterknife.ButterKnife;

import com.example.administrator.workers.R;

public class JobChooseTypeActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.example.administrator.workers.worker.job_want.JobChooseTypeActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.listView, "field 'listView'");
    target.listView = (ListView) view;
  }

  public static void reset(com.example.administrator.workers.worker.job_want.JobChooseTypeActivity target) {
    // Drops the only view reference this binder set, so the activity keeps no view after reset.
    target.listView = null;
  }
}
