/*
 * Binds the activity's WebView field to the view with id wv_office when the activity is injected,
 * and clears that field on reset; findRequiredView fails instead of returning null when the id is
 * absent.
 */
package com.example.administrator.workers.worker.login;

import android.view.View;
import android.webkit.WebView;

import butterknife.ButterKnife;

import com.example.administrator.workers.R;

public class UserAgreementActivity$$ViewInjector {
    public static void inject(ButterKnife.Finder finder, final com.example.administrator.workers.worker.login.UserAgreementActivity target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.wv_office, "field 'wv_office'");
        target.wv_office = (WebView) view;
    }

    /**
     * Nulls the injected field so the activity no longer holds the WebView after the injection is
     * released.
     */
    public static void reset(com.example.administrator.workers.worker.login.UserAgreementActivity target) {
        target.wv_office = null;
    }
}
