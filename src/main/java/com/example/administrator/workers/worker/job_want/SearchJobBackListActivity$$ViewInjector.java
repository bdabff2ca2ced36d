/*
 * Binds the four annotated view fields of the search results activity: inject looks each view up
 * by id through the finder and casts it into the matching field, and reset sets the same four
 * fields back to null so the activity stops holding them.
 */
package com.example.administrator.workers.worker.job_want;

import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.example.administrator.workers.R;
import com.example.administrator.workers.common.view.RefreshLayout;

public class SearchJobBackListActivity$$ViewInjector {
    public static void inject(ButterKnife.Finder finder, final com.example.administrator.workers.worker.job_want.SearchJobBackListActivity target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.listView, "field 'listView'");
        target.listView = (ListView)view;
        view = finder.findRequiredView(source, R.id.cancel, "field 'cancel'");
        target.cancel = (TextView)view;
        view = finder.findRequiredView(source, R.id.key, "field 'key'");
        target.key = (EditText)view;
        view = finder.findRequiredView(source, R.id.refreshLayout, "field 'refreshLayout'");
        // The cast must match the view type declared in the layout, or a ClassCastException is
        // thrown here.
        target.refreshLayout = (RefreshLayout)view;
    }

    public static void reset(com.example.administrator.workers.worker.job_want.SearchJobBackListActivity target) {
        // Clears exactly the fields inject assigned, in the same order.
        target.listView = null;
        target.cancel = null;
        target.key = null;
        target.refreshLayout = null;
    }
}
