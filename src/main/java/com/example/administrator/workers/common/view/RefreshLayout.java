/*
 * Adds load-more to pull-to-refresh. After layout it registers itself as scroll listener of its
 * first ListView child, and calls the load listener when the last row comes into view. isLoading
 * holds back further calls until the page calls setLoading(false), and no load starts while a
 * refresh runs.
 */
package com.example.administrator.workers.common.view;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.AttributeSet;
import android.widget.AbsListView;
import android.widget.ListView;

/**
 * 下拉刷新,ListView滑到最后一项时上拉加载(onLoad),直到setLoading(false).
 * 没有更多数据的footer由各页面自己管理.
 */
public class RefreshLayout extends SwipeRefreshLayout implements AbsListView.OnScrollListener {
    private ListView mListView;
    private OnLoadListener mOnLoadListener;
    /**
     * Set true just before onLoad; only setLoading(false) clears it.
     */
    private boolean isLoading = false;

    public interface OnLoadListener {
        void onLoad();
    }

    public RefreshLayout(Context context) {
        this(context, null);
    }

    public RefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // 找到子ListView并监听滑动
        if (mListView == null) {
            for (int i = 0; i < getChildCount(); i++) {
                if (getChildAt(i) instanceof ListView) {
                    mListView = (ListView) getChildAt(i);
                    // A ListView holds one scroll listener, so any listener set on it earlier is
                    // replaced.
                    mListView.setOnScrollListener(this);
                    break;
                }
            }
        }
    }

    //传null则不再加载更多
    public void setOnLoadListener(OnLoadListener loadListener) {
        mOnLoadListener = loadListener;
    }

    public void setLoading(boolean loading) {
        isLoading = loading;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // 最后一项可见时加载
        if (mOnLoadListener != null && !isLoading && !isRefreshing()
                && totalItemCount > 0 && firstVisibleItem + visibleItemCount >= totalItemCount) {
            // Set before calling onLoad so scroll events during the load don't start another one.
            isLoading = true;
            mOnLoadListener.onLoad();
        }
    }
}
