package com.example.administrator.workers.worker.mine;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.example.administrator.workers.R;

public class SettingActivity$$ViewInjector {
    /**
     * Binds the six annotated views. findRequiredView fails, naming the field, if an id is missing
     * from the layout.
     */
    public static void inject(ButterKnife.Finder finder, final com.example.administrator.workers.worker.mine.SettingActivity target, Object source) {
        View view = finder.findRequiredView(source, R.id.Account_security, "field 'Account_security'");
        target.Account_security = (LinearLayout) view;
        view = finder.findRequiredView(source, R.id.Feedback, "field 'Feedback'");
        target.Feedback = (LinearLayout) view;
        view = finder.findRequiredView(source, R.id.about_us, "field 'about_us'");
        target.about_us = (LinearLayout) view;
        view = finder.findRequiredView(source, R.id.cache, "field 'cache'");
        target.cache = (TextView) view;
        view = finder.findRequiredView(source, R.id.clear_image, "field 'clear_image'");
        target.clear_image = (LinearLayout) view;
        view = finder.findRequiredView(source, R.id.logout, "field 'logout'");
        target.logout = (TextView) view;
    }

    /**
     * Sets every bound field back to null.
     */
    public static void reset(com.example.administrator.workers.worker.mine.SettingActivity target) {
        target.Account_security = null;
        target.Feedback = null;
        target.about_us = null;
        target.cache = null;
        target.clear_image = null;
        target.logout = null;
    }
}
