/*
 * Copies the WebView with id wv_office from the source into the activity's wv_office field,
 * failing if that view is absent; reset sets the field back to null.
 */
package com.example.administrator.workers.worker.mine;

import android.view.View;
import android.webkit.WebView;

import butterknife.ButterKnife;

import com.example.administrator.workers.R;

public class RechargeInstructionActivity$$ViewInjector {
    public static void inject(ButterKnife.Finder finder, final com.example.administrator.workers.worker.mine.RechargeInstructionActivity target, Object source) {
        View view = finder.findRequiredView(source, R.id.wv_office, "field 'wv_office'");
        target.wv_office = (WebView) view;
    }

    /**
     * Drops the view reference so the activity no longer points at its old layout.
     */
    public static void reset(com.example.administrator.workers.worker.mine.RechargeInstructionActivity target) {
        target.wv_office = null;
    }
}
