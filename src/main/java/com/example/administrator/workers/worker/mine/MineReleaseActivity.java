/*
 * Shows a paged list of records with four filter tabs, pull-to-refresh, a load-more footer and a
 * full-screen popup that confirms deletion. Each tab sets type and calls onRefresh, which waits
 * one second and then asks MineReleasePresenter for page 1 in mode 0. onLoad asks for the next
 * page in mode 1. setDate merges each page: it replaces the rows for mode 0 and appends them for
 * mode 1, and it uses the page size to decide whether more pages may follow. page, loadState and
 * type are shared by these paths, and initView must run before the views are used because
 * injection and the presenter are set up there.
 */
package com.example.administrator.workers.worker.mine;

import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import butterknife.InjectView;

import com.example.administrator.workers.R;
import com.example.administrator.workers.common.base.BaseActivity;
import com.example.administrator.workers.common.base.MutualApplication;
import com.example.administrator.workers.common.http.volley.VolleyUtil;
import com.example.administrator.workers.common.view.RefreshLayout;
import com.example.administrator.workers.worker.mine.adapter.MineReleaseAdapter;
import com.example.administrator.workers.worker.mine.presenter.MineReleasePresenter;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 我的发布
 */
public class MineReleaseActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener, RefreshLayout.OnLoadListener {

    @InjectView(R.id.one)
    LinearLayout one;
    @InjectView(R.id.two)
    LinearLayout two;
    @InjectView(R.id.three)
    LinearLayout three;
    @InjectView(R.id.four)
    LinearLayout four;
    @InjectView(R.id.oneText)
    TextView oneText;
    @InjectView(R.id.twoText)
    TextView twoText;
    @InjectView(R.id.threeText)
    TextView threeText;
    @InjectView(R.id.fourText)
    TextView fourText;
    @InjectView(R.id.oneLine)
    TextView oneLine;
    @InjectView(R.id.twoLine)
    TextView twoLine;
    @InjectView(R.id.threeLine)
    TextView threeLine;
    @InjectView(R.id.fourLine)
    TextView fourLine;
    @InjectView(R.id.refreshLayout)
    RefreshLayout refreshLayout;
    @InjectView(R.id.listView)
    ListView listView;

    /**
     * Backing rows shared with the adapter. setDate clears and refills this same instance, so the
     * adapter made in initData keeps seeing it.
     */
    private List<JSONObject> list;
    private MineReleaseAdapter mineReleaseAdapter;
    private MineReleasePresenter mineReleasePresenter;
    /**
     * Load-more state: 0 after a refresh, 2 while a next-page request is in flight, and 1 once
     * setDate has appended a page.
     */
    private int loadState = 0;
    /**
     * Page last requested. onRefresh resets it to 1 and onLoad increments it before sending, so
     * the first load after a refresh asks for page 2.
     */
    private int page = 1;
    /**
     * Inflated once in initView. setDate adds it when the last page is reached and removes it
     * otherwise.
     */
    private View footView;
    /**
     * Tab filter sent as the request's type field: "0" to "3" for tabs one to four, starting on
     * the first tab.
     */
    private String type = "0";
    @Override
    public void onStop() {
        super.onStop();
        // Volley cancels by tag, so pending list, status-change and delete requests tagged with
        // these names deliver nothing after the screen stops.
        MutualApplication.getRequestQueue().cancelAll("recruit_index");
        MutualApplication.getRequestQueue().cancelAll("change");
        MutualApplication.getRequestQueue().cancelAll("recruit_del");
    }

    /**
     * Views of the delete-confirmation popup, built once by init.
     */
    private TextView phonetext, confirm;
    private View popupWindowView;
    private PopupWindow popupWindow;



    /**
     * Needs init to have run, because popupWindow and confirm are created there. The confirm
     * listener is set again on every call and captures id, so confirming deletes the record passed
     * to the latest call.
     */
    public void popupWindowShow(final String id) {
        // Dims the activity window to 60% opacity while the popup shows. The dismiss listener
        // below restores full opacity whichever button closes the popup.
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.alpha = 0.6f;
        getWindow().setAttributes(params);

        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setFocusable(true);
        popupWindow.update();

        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                WindowManager.LayoutParams params = getWindow().getAttributes();
                params.alpha = 1f;
                getWindow().setAttributes(params);
            }
        });
        popupWindow.showAtLocation(getWindow().getDecorView(), Gravity.TOP, 0, 0);
        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismisses first, which restores the window opacity, then sends the delete with
                // the token body plus the captured id. A JSON failure only prints the stack trace
                // and sends nothing.
                popupWindow.dismiss();
                JSONObject jsonObject = null;
                try {
                    jsonObject = VolleyUtil.bodyToken(MineReleaseActivity.this);
                    jsonObject.put("id", id);
                    mineReleasePresenter.recruit_del(MineReleaseActivity.this, jsonObject);
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        });
    }

    /**
     * Builds the full-screen confirmation popup from view_popup_phone and relabels its texts.
     * Cancel only dismisses; confirm's action is attached per record by popupWindowShow.
     */
    private void init() {
        popupWindowView = LayoutInflater.from(this).inflate(
                R.layout.view_popup_phone, null);

        popupWindow = new PopupWindow(popupWindowView,
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT, true);

        confirm = (TextView) popupWindowView.findViewById(R.id.confirm);
        TextView cancel = (TextView) popupWindowView.findViewById(R.id.cancel);
        phonetext = (TextView) popupWindowView.findViewById(R.id.phone);
        phonetext.setText("确定删除该条信息吗？");
        confirm.setText("确定");
        cancel.setText("我在想想");
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });
    }


    @Override
    protected void initData() {
        // init must precede any popupWindowShow call, and click wires the tabs. The list and
        // adapter are created before onRefresh so that setDate has them when the first page
        // arrives.
        setText6_0();
        setTitle("我的发布");
        init();
        click();
        list = new ArrayList<>();
        mineReleaseAdapter = new MineReleaseAdapter(MineReleaseActivity.this, list);
        onRefresh();
    }

    /**
     * Sends a status change for one record: the token body plus type set to state, and id.
     */
    public void change(String state, String id) {
        try {
            JSONObject jsonObject = VolleyUtil.bodyToken(MineReleaseActivity.this);
            jsonObject.put("type", state);
            jsonObject.put("id", id);
            mineReleasePresenter.change(MineReleaseActivity.this, jsonObject);
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    /**
     * Called from initView once the views are injected. setDate later detaches or reattaches the
     * load listener depending on the page size.
     */
    private void setListener() {
        refreshLayout.setOnRefreshListener(this);
        refreshLayout.setOnLoadListener(this);
    }

    /**
     * Merges one page into the list. State 0 (refresh) replaces the rows, reattaches the adapter
     * and ends the refresh spinner. State 1 (load-more) appends, notifies the adapter, sets
     * loadState to 1 and ends the loading indicator. Any other state adds rows without updating
     * the view.
     */
    public void setDate(JSONArray jsonArray, int state) {

        if (state == 0) {
            list.clear();
        }
        for (int i = 0; i < jsonArray.length(); i++) {
            try {
                list.add((JSONObject) jsonArray.get(i));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        if (state == 0) {
            listView.setAdapter(mineReleaseAdapter);
            refreshLayout.setRefreshing(false);
        } else if (state == 1) {
            mineReleaseAdapter.notifyDataSetChanged();
            loadState = 1;
            refreshLayout.setLoading(false);
        }

        // Fewer than 5 rows means no further page. For example, a page of 3 turns off load-more
        // and shows the footer, while a page of 5 or more restores the load listener and hides the
        // footer. Removing the footer before adding it keeps it from being attached twice when
        // short pages arrive one after another.
        if (jsonArray.length() < 5) {
            refreshLayout.setOnLoadListener(null);
            listView.removeFooterView(footView);
            listView.addFooterView(footView);
        } else {
            refreshLayout.setOnLoadListener(this);
            listView.removeFooterView(footView);
        }
    }


    /**
     * Wires the four tabs. Each handler bolds its own label, gives its own underline the selection
     * drawable and the others translucent0, sets type to its index and reloads from page 1, so the
     * new tab's rows replace the list.
     */
    public void click() {
        one.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                oneText.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                twoText.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                threeText.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                fourText.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                oneLine.setBackgroundResource(R.drawable.xuanzhong_tiao);
                twoLine.setBackgroundResource(R.color.translucent0);
                threeLine.setBackgroundResource(R.color.translucent0);
                fourLine.setBackgroundResource(R.color.translucent0);
                type = "0";
                onRefresh();
            }
        });
        two.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                oneText.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                twoText.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                threeText.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                fourText.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                oneLine.setBackgroundResource(R.color.translucent0);
                twoLine.setBackgroundResource(R.drawable.xuanzhong_tiao);
                threeLine.setBackgroundResource(R.color.translucent0);
                fourLine.setBackgroundResource(R.color.translucent0);
                type = "1";
                onRefresh();
            }
        });
        three.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                oneText.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                twoText.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                threeText.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                fourText.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                oneLine.setBackgroundResource(R.color.translucent0);
                twoLine.setBackgroundResource(R.color.translucent0);
                threeLine.setBackgroundResource(R.drawable.xuanzhong_tiao);
                fourLine.setBackgroundResource(R.color.translucent0);
                type = "2";
                onRefresh();
            }
        });
        four.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                oneText.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                twoText.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                threeText.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                fourText.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                oneLine.setBackgroundResource(R.color.translucent0);
                twoLine.setBackgroundResource(R.color.translucent0);
                threeLine.setBackgroundResource(R.color.translucent0);
                fourLine.setBackgroundResource(R.drawable.xuanzhong_tiao);
                type = "3";
                onRefresh();
            }
        });
    }

    @Override
    protected void initView() {
        // Injection must come first, because the footer and setListener use the injected views.
        // The presenter is attached here so it can hand results back to this activity until
        // onDestroy detaches it.
        butterknife.ButterKnife.inject(this);
        footView = getLayoutInflater().inflate(R.layout.lodiing_footer_finish, null);
        mineReleasePresenter = new MineReleasePresenter();
        if (mineReleasePresenter != null) mineReleasePresenter.attachView(MineReleaseActivity.this);
        setListener();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Detaches so the presenter no longer refers to the destroyed activity.
        if (mineReleasePresenter != null) mineReleasePresenter.detachView();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads page 1 of the current tab every time the activity resumes.
        onRefresh();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_release;
    }

    @Override
    public void onRefresh() {
        // The request runs 1000 ms later, posted through refreshLayout.
        refreshLayout.postDelayed(new Runnable() {
            @Override
            public void run() {
                JSONObject jsonObject = null;
                try {
                    jsonObject = VolleyUtil.bodyToken(MineReleaseActivity.this);
                    page = 1;
                    // A load-more that failed or was cancelled ends here, so paging can start again.
                    loadState = 0;
                    // Clears any load-more indicator still showing, since this refresh replaces
                    // the rows.
                    refreshLayout.setLoading(false);
                    jsonObject.put("page", page);
                    jsonObject.put("type", type);
                    // Mode 0 here and mode 1 in onLoad match setDate's replace and append cases.
                    mineReleasePresenter.getList(MineReleaseActivity.this, jsonObject, 0);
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
                // If loadState is 2, a page load is still in flight, so repeated load callbacks are
                // dropped until setDate sets loadState back to 1 (or a refresh to 0).
                if (loadState == 0 || loadState == 1) {
                    loadState = 2;
                    page++;
                    try {
                        JSONObject jsonObject = VolleyUtil.bodyToken(MineReleaseActivity.this);
                        // page is sent as a string here, while onRefresh puts it as a number. type
                        // keeps the current tab, so the next page matches the rows already shown.
                        jsonObject.put("page", String.valueOf(page));
                        jsonObject.put("type", type);
                        mineReleasePresenter.getList(MineReleaseActivity.this, jsonObject, 1);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                }
            }
        }, 1000);
    }
}
