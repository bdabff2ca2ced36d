/*
 * Binds MessageListActivity's two views: inject finds each one by id through the ButterKnife
 * finder and casts it into the target's field, and reset sets both fields back to null.
 */
package com.example.administrator.workers.worker.mine;

import android.view.View;
import android.widget.ListView;

import butterknife.ButterKnife;

import com.example.administrator.workers.R;
import com.example.administrator.workers.common.view.RefreshLayout;

public class MessageListActivity$$ViewInjector {
    public static void inject(ButterKnife.Finder finder, final com.example.administrator.workers.worker.mine.MessageListActivity target, Object source) {
        View view;
        // The quoted field name goes into the finder's error message if this id is not found.
        view = finder.findRequiredView(source, R.id.refreshLayout, "field 'refreshLayout'");
        target.refreshLayout = (RefreshLayout)view;
        view = finder.findRequiredView(source, R.id.listView, "field 'listView'");
        target.listView = (ListView)view;
    }

    public static void reset(com.example.administrator.workers.worker.mine.MessageListActivity target) {
        target.refreshLayout = null;
        target.listView = null;
    }
}
