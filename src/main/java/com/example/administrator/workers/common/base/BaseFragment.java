/*
 * Builds the view from the subclass layout and hands it to initView before initData, since
 * getView() is still null during onCreateView.
 */
package com.example.administrator.workers.common.base;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * Fragment base: inflates getLayoutId(), then runs initView and initData, in that order.
 */
public abstract class BaseFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to container.
        View view = inflater.inflate(getLayoutId(), container, false);
        initView(inflater, view);
        initData();
        return view;
    }

    protected abstract int getLayoutId();

    protected abstract void initView(LayoutInflater inflater, View view);

    protected abstract void initData();
}
