/*
 * Shows the results of a keyword search in a list with pull-to-refresh and load-more paging,
 * sending list and phone requests through a SearchBackPresenter. initData reads the category and
 * keyword from the launching intent, builds the member popup and the adapter, and wires the
 * keyboard search action. initView injects the views, creates the presenter and registers the
 * refresh and load listeners. Refresh and load wait one second, then build a token body with page,
 * key and classi. setDate merges a returned JSON array into the shared list and decides whether
 * more pages may be loaded.
 */
package com.example.administrator.workers.worker.job_want;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.example.administrator.workers.R;
import com.example.administrator.workers.common.base.BaseActivity;
import com.example.administrator.workers.common.base.MutualApplication;
import com.example.administrator.workers.common.http.volley.MyEntity;
import com.example.administrator.workers.common.http.volley.VolleyUtil;
import com.example.administrator.workers.common.util.HintUtil;
import com.example.administrator.workers.common.util.HistoryUtil;
import com.example.administrator.workers.common.util.ShareHistoryUtil;
import com.example.administrator.workers.common.view.RefreshLayout;
import com.example.administrator.workers.worker.job_want.adapter.JobWantAdapter;
import com.example.administrator.workers.worker.job_want.presenter.SearchBackPresenter;
import com.example.administrator.workers.worker.mine.RechargeMemberActivity;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Search results screen. It reloads page 1 on every resume and pages further results in. setDate
 * takes 0 to replace rows and 1 to append them, matching the last argument onRefresh and onLoad
 * pass to getList().
 */
public class SearchJobBackListActivity extends BaseActivity implements
        SwipeRefreshLayout.OnRefreshListener, RefreshLayout.OnLoadListener {
    /**
     * Member prompt created in init and shown by popupWindowShow, which the adapter calls for rows
     * whose number cannot be revealed.
     */
    private PopupWindow popupWindow;
    private SearchBackPresenter searchBackPresenter;
    @InjectView(R.id.listView)
    ListView listView;
    private JobWantAdapter jobWantAdapter;
    /**
     * Paging guard. onLoad sends only while loadState is 0 or 1 and sets it to 2 while the request is out.
     * setDate sets it back to 1 after an append (a refresh, to 0), so until then further load calls
     * send nothing.
     */
    private int loadState = 0;
    @InjectView(R.id.cancel)
    TextView cancel;
    @InjectView(R.id.key)
    EditText key;
    @InjectView(R.id.refreshLayout)
    RefreshLayout refreshLayout;
    /**
     * Reset to 1 by every refresh and raised before each load-more, so after two load-mores the
     * request asks for page 3.
     */
    private int page = 1;
    /**
     * The same list instance is handed to jobWantAdapter, so the clear and add calls in setDate
     * change what the adapter shows.
     */
    private List<MyEntity> list;
    /**
     * Keyword from the intent, used only to prefill the search box; requests read the box's
     * current text instead.
     */
    private String keys;
    /**
     * "No more results" footer, inflated in initView and attached by setDate only when a page
     * comes back short.
     */
    private View footView;
    /**
     * Category string from the intent; it is sent as classi and chooses which history store
     * records a search.
     */
    private String type;

    /**
     * Called by the adapter for rows with a hidden number; it wraps the row id in a token body and
     * passes it to the presenter.
     */
    public void see_phone(String re_id) {
        try {
            JSONObject body = VolleyUtil.bodyToken(this);
            body.put("re_id", re_id);
            searchBackPresenter.see_phone(this, body);
        } catch (JSONException e1) {
            e1.printStackTrace();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // Drops pending requests tagged comment and see_phone on the shared queue, so their
        // responses are not delivered after the screen stops.
        MutualApplication.getRequestQueue().cancelAll("comment");
        MutualApplication.getRequestQueue().cancelAll("see_phone");
    }

    @Override
    protected void initData() {
        type = getIntent().getStringExtra("type");
        keys = getIntent().getStringExtra("key");
        setText6_0();
        // init has to run before any row can call popupWindowShow, because it is what creates
        // popupWindow.
        init();
        key.setText(keys);
        key.setOnEditorActionListener(new TextView.OnEditorActionListener() {

            @Override
            public boolean onEditorAction(TextView v, int actionId,
                                          KeyEvent event) {
                // Only the search key is handled; other actions return false so the default editor
                // handling goes on.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    if (!TextUtils.isEmpty(key.getText().toString().trim())) {
                        // Categories "0" and "1" record the term in ShareHistoryUtil; every other
                        // value, null included, goes to HistoryUtil.
                        if ("0".equals(type) || "1".equals(type)) {
                            ShareHistoryUtil.getInstance(SearchJobBackListActivity.this)
                                    .addSearchHistory(key.getText().toString().trim());
                        } else {
                            HistoryUtil.getInstance(SearchJobBackListActivity.this)
                                    .addSearchHistory(key.getText().toString().trim());// 搜索记录
                        }

                        // onRefresh reads the box's text, so the newly typed term is searched from
                        // page 1.
                        onRefresh();

                        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                        if (imm.isActive()) {
                            imm.hideSoftInputFromWindow(getCurrentFocus()
                                    .getWindowToken(), 0);
                        }
                    } else {
                        // A blank or whitespace-only term shows a hint and sends no request.
                        HintUtil.searchnull(SearchJobBackListActivity.this);
                    }
                    return true;
                }
                return false;
            }
        });

        cancel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });
        list = new ArrayList<>();
        // Type 1 makes the adapter show the city row and send row clicks back to this activity by
        // casting its context.
        jobWantAdapter = new JobWantAdapter(this, list, 1);

    }

    @Override
    protected void onResume() {
        super.onResume();
        // initData sends no request, so this call also does the first load; each return to the
        // screen reloads page 1 and drops any pages appended earlier.
        onRefresh();
    }

    public void popupWindowShow() {
        // Dims the screen behind the popup to 0.6 alpha; the dismiss listener below sets it back
        // to 1.
        WindowManager.LayoutParams lp = getWindow().getAttributes();// 获取对当前Activity的所属窗口的属性数值。
        lp.alpha = 0.6f;// 设置透明度
        getWindow().setAttributes(lp);// 将设置好的属性set回去

        popupWindow.setBackgroundDrawable(new BitmapDrawable());// 显示出popupWindow以外消失
        popupWindow.setFocusable(true);// 设置popupWindow可获得焦点
        popupWindow.update();
        // 在popupWindow消失的时候，设置Activity的background为不透明
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

            public void onDismiss() {
                WindowManager.LayoutParams lp = getWindow().getAttributes();
                lp.alpha = 1f;
                getWindow().setAttributes(lp);
            }
        });
        // Shown full screen, anchored to the top of the decor view.
        popupWindow.showAtLocation(getWindow().getDecorView(), Gravity.TOP, 0, 0);
    }

    private View popupWindowView;

    @SuppressWarnings("deprecation")
    private void init() {
        // 自定义布局
        popupWindowView = LayoutInflater.from(this).inflate(
                R.layout.view_popup_member, null);
        // Fills the window in both directions and is focusable, so it takes touches away from the
        // list.
        popupWindow = new PopupWindow(popupWindowView, WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.MATCH_PARENT, true);

        // This local cancel shadows the injected field and refers to the popup's own button.
        TextView cancel, Rechargemember;

        cancel = (TextView) popupWindowView.findViewById(R.id.cancel);
        Rechargemember = (TextView) popupWindowView
                .findViewById(R.id.Rechargemember);

        Rechargemember.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismissing first runs the dismiss listener, which restores full opacity before
                // the recharge screen opens.
                popupWindow.dismiss();
                startActivity(new Intent(SearchJobBackListActivity.this, RechargeMemberActivity.class));
            }
        });
        cancel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });

    }

    private void setListener() {
        refreshLayout.setOnRefreshListener(this);
        refreshLayout.setOnLoadListener(this);
    }

    /**
     * type 0 replaces the rows, and any other value appends them; text is stored on every entity,
     * and the adapter compares it with "1" to choose between see_phone and the popup. An element
     * that throws a JSONException is skipped.
     */
    public void setDate(JSONArray jsonArray, int type, String text) {
        if (type == 0) {
            list.clear();
        }
        for (int i = 0; i < jsonArray.length(); i++) {
            try {
                MyEntity entity = new MyEntity();
                entity.setText(text);
                entity.setJsonObject((JSONObject) jsonArray.get(i));
                list.add(entity);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        if (type == 0) {
            // Setting the adapter again makes the list rebuild from the start of the new rows.
            listView.setAdapter(jobWantAdapter);
            refreshLayout.setRefreshing(false);
        } else if (type == 1) {
            jobWantAdapter.notifyDataSetChanged();
            // Lifts the paging guard so the next load-more can send.
            loadState = 1;

            refreshLayout.setLoading(false);
        }
        // A page with fewer than 5 rows is treated as the last one: for example, 3 rows remove the
        // load listener and show the footer. A page of 5 or more rows restores the listener and
        // hides the footer. The footer is always removed before it is added, so it is never
        // attached twice.
        if (jsonArray.length() < 5) {
            refreshLayout.setOnLoadListener(null);
            listView.removeFooterView(footView);
            listView.addFooterView(footView);
        } else {
            refreshLayout.setOnLoadListener(this);
            listView.removeFooterView(footView);
        }

    }

    @Override
    protected void initView() {
        ButterKnife.inject(this);
        // Inflated without a parent, because the list attaches it as a footer later.
        footView = getLayoutInflater().inflate(R.layout.lodiing_footer_finish, null);
        searchBackPresenter = new SearchBackPresenter();
        if (searchBackPresenter != null) {
            searchBackPresenter.attachView(this);
        }
        // Has to come after inject, since refreshLayout is only bound from that point on.
        setListener();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (searchBackPresenter != null) {
            // Detaches the presenter from this activity when the activity is destroyed.
            searchBackPresenter.detachView();
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_search_back_list;
    }

    @Override
    public void onRefresh() {
        // The request goes out 1000 ms after the trigger.
        refreshLayout.postDelayed(new Runnable() {

            @Override
            public void run() {
                try {
                    JSONObject body = VolleyUtil.bodyToken(SearchJobBackListActivity.this);
                    page = 1;
                    // A load-more that failed or was cancelled ends here, so paging can start again.
                    loadState = 0;
                    refreshLayout.setLoading(false);
                    body.put("page", page);
                    body.put("key", key.getText().toString().trim());
                    body.put("classi", type);
                    // The last argument 0 asks for the rows to be replaced.
                    searchBackPresenter.getList(SearchJobBackListActivity.this, body, 0);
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
                    // The page is raised before sending and is not lowered if the request fails;
                    // only the next refresh resets it.
                    page++;
                    try {
                        JSONObject body = VolleyUtil.bodyToken(SearchJobBackListActivity.this);
                        body.put("page", String.valueOf(page));
                        body.put("key", key.getText().toString().trim());
                        body.put("classi", type);
                        // The last argument 1 asks for the rows to be appended.
                        searchBackPresenter.getList(SearchJobBackListActivity.this, body, 1);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                }
            }
        }, 1000);
    }
}
