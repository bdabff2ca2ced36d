/*
 * Shows a paged list of system messages with pull-to-refresh and load-more. initData creates the
 * shared message list and adapter, then starts a first refresh. onRefresh and onLoad each wait one
 * second, then ask the presenter for page 1 or the next page, passing type 0 or 1. setDate takes a
 * page of JSON results with the same type code, fills the list and uses the page size to decide
 * whether more pages may be loaded. page and loadState are shared between these steps, and the
 * views bound in initView must exist before initData runs.
 */
package com.example.administrator.workers.worker.mine;

import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.ListView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.example.administrator.workers.R;
import com.example.administrator.workers.common.base.BaseActivity;
import com.example.administrator.workers.common.base.MutualApplication;
import com.example.administrator.workers.common.http.volley.VolleyUtil;
import com.example.administrator.workers.common.view.RefreshLayout;
import com.example.administrator.workers.worker.mine.adapter.SystemMessageAdapter;
import com.example.administrator.workers.worker.mine.presenter.SystemMessagePresenter;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 系统消息
 */
public class MessageListActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener, RefreshLayout.OnLoadListener {
    @InjectView(R.id.refreshLayout)
    RefreshLayout refreshLayout;
    @InjectView(R.id.listView)
    ListView listView;
    private SystemMessageAdapter systemMessageAdapter;//系统消息适配器
    /**
     * 0 before any load, 2 while a next-page request is pending, and 1 after a page has been
     * appended. onLoad starts a request only in state 0 or 1, so repeated load events don't skip
     * pages.
     */
    private int loadState = 0;
    private int page = 1;
    private SystemMessagePresenter systemMessagePresenter;
    private View footView;
    /**
     * Backs the adapter; setDate edits it in place, so the adapter sees each change.
     */
    private List<JSONObject> list;
    @Override
    protected void initData() {
        setText6_0();
        setTitle("系统消息");
        list = new ArrayList<>();
        systemMessageAdapter = new SystemMessageAdapter(this, list);
        onRefresh();
    }

    private void setListener() {
        refreshLayout.setOnRefreshListener(this);
        refreshLayout.setOnLoadListener(this);
    }
    /**
     * type 0 replaces the list (refresh) and 1 appends a page; any other value appends items
     * without updating the list view or the spinners.
     */
    public void setDate(JSONArray data, int type) {
        if (type == 0){
            //首先清除所有
            list.clear();
        }
        for (int i = 0; i < data.length(); i++) {
            try {
                //将JSONArray添加到list
                list.add((JSONObject) data.get(i));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        if (type == 0) {
            // A refresh rebinds the adapter instead of notifying it, so the list view is redrawn
            // with the replaced data.
            listView.setAdapter(systemMessageAdapter);
            refreshLayout.setRefreshing(false);
        } else if (type == 1) {
            systemMessageAdapter.notifyDataSetChanged();
            loadState = 1;
            refreshLayout.setLoading(false);
        }
        // A page with fewer than 10 items is taken as the last one, so loading stops and the
        // finish footer shows. For example, 7 items end the paging, while 10 items keep load-more
        // active. Removing the footer before adding it keeps only a single copy.
        if(data.length() < 10) {
            refreshLayout.setOnLoadListener(null);
            listView.removeFooterView(footView);
            listView.addFooterView(footView);
        } else{
            refreshLayout.setOnLoadListener(this);
            listView.removeFooterView(footView);
        }
    }
    @Override

    protected void initView() {
        ButterKnife.inject(this);
        footView = getLayoutInflater().inflate(R.layout.lodiing_footer_finish, null);
        systemMessagePresenter = new SystemMessagePresenter();
        if (systemMessagePresenter != null) {
            systemMessagePresenter.attachView(this);
        }
        setListener();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (systemMessagePresenter != null) {
            systemMessagePresenter.detachView();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        MutualApplication.getRequestQueue().cancelAll("newlist");
    }
    @Override
    protected int getLayoutId() {
        return R.layout.activity_message_list;
    }
    @Override
    public void onRefresh() {
        // The request runs one second later on the layout's UI thread, and page goes back to 1
        // only when it runs.
        refreshLayout.postDelayed(new Runnable() {
            @Override
            public void run() {
                try {
                    JSONObject jsonObject = VolleyUtil.bodyToken(MessageListActivity.this);
                    page = 1;
                    jsonObject.put("page", page);
                    systemMessagePresenter.getList(MessageListActivity.this, jsonObject, 0);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, 1000);
    }

    @Override
    public void onLoad() {
        refreshLayout.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (loadState == 0 || loadState == 1) {
                    loadState = 2;
                    page++;
                    try {
                        JSONObject jsonObject = VolleyUtil.bodyToken(MessageListActivity.this);
                        // Load sends the page as a string, while refresh sends it as a number.
                        jsonObject.put("page", String.valueOf(page));
                        systemMessagePresenter.getList(MessageListActivity.this, jsonObject, 1);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        }, 1000);
    }
}
