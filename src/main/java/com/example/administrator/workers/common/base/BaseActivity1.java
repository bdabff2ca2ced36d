/*
 * FragmentActivity counterpart of BaseActivity without the title, status-bar and permission
 * helpers: layout, registration with MutualApplication, then initView and initData.
 */
package com.example.administrator.workers.common.base;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

/**
 * Base of the tab host (MainActivity): like BaseActivity, but a FragmentActivity for the tabs.
 */
public abstract class BaseActivity1 extends FragmentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutId());
        // Pairs with removeActivity in onDestroy so exit() can finish this host.
        MutualApplication.getInstance().addActivity(this);
        initView();
        initData();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        MutualApplication.getInstance().removeActivity(this);
    }

    protected abstract int getLayoutId();

    protected abstract void initView();

    protected abstract void initData();
}
