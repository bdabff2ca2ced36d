/*
 * Shows a paged list of JSON records fetched through RecruitTabPresenter, filtered by one of five
 * category tabs and by a city or province, with a popup offering a member recharge. Tab clicks,
 * pull-to-refresh, onResume and un-hiding all call onRefresh, which after a one-second delay asks
 * for page 1. Reaching the end of the list calls onLoad, which asks for the next page. Results
 * come back through setDate, which replaces or appends rows in the list shared with JobWantAdapter
 * and uses the batch size to decide whether more pages may be loaded. The fields page, loadState,
 * category, cityId and provinceId are state that these methods read and change in turn.
 */
package com.example.administrator.workers.worker.recruit;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.example.administrator.workers.R;
import com.example.administrator.workers.common.base.BaseFragment;
import com.example.administrator.workers.common.base.MutualApplication;
import com.example.administrator.workers.common.http.volley.MyEntity;
import com.example.administrator.workers.common.http.volley.VolleyUtil;
import com.example.administrator.workers.common.util.SettingTextColorUtil;
import com.example.administrator.workers.common.util.StatusBarUtil;
import com.example.administrator.workers.common.util.UserInfoUtil;
import com.example.administrator.workers.common.view.RefreshLayout;
import com.example.administrator.workers.worker.job_want.SearchJobActivity;
import com.example.administrator.workers.worker.job_want.adapter.JobWantAdapter;
import com.example.administrator.workers.worker.login.CityActivity;
import com.example.administrator.workers.worker.mine.RechargeMemberActivity;
import com.example.administrator.workers.worker.recruit.presenter.RecruitTabPresenter;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RecruitFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener, RefreshLayout.OnLoadListener {
    private LinearLayout view_state, one, two, three, four, five, address;
    private TextView oneText, twoText, threeText, fourText, fiveText, oneLine, twoLine, threeLine, fourLine, fiveLine,
            notData_tv, add, cityText;
    private ListView listView;
    private ImageView search;
    private JobWantAdapter jobWantAdapter;
    private List<MyEntity> list;
    private RecruitTabPresenter recruitTabPresenter;
    /**
     * Query value for the selected tab, "0" to "4" in tab order; it starts as "0", which matches
     * the first tab.
     */
    private String category = "0";
    private View footView;
    /**
     * -1 means no city is chosen, and requests then filter by provinceId instead. Any other value
     * makes requests filter by city.
     */
    private int cityId = -1;
    private int provinceId = -1;

    /**
     * Paging state: 0 after a refresh, 1 after a load-more has been applied, 2 while a load-more
     * is pending. onLoad only starts a request from 0 or 1, so overlapping loads are not sent.
     */
    private int loadState = 0;

    /**
     * Page number last requested. onRefresh resets it to 1 and each accepted onLoad adds one
     * before sending.
     */
    private int page = 1;
    private RefreshLayout refreshLayout;

    //弹窗页面
    private PopupWindow popupWindow;
    //弹窗layout
    private View popupWindowView;

    @Override
    public void onStop() {
        super.onStop();
        // Volley drops queued and in-flight requests with these tags, so their responses are not
        // delivered after the fragment stops.
        MutualApplication.getRequestQueue().cancelAll("comment");
        MutualApplication.getRequestQueue().cancelAll("see_phone");
    }

    /**
     * Public so JobWantAdapter, which receives this fragment in its constructor, can ask for a
     * record's phone. The body is the token body from VolleyUtil plus the record id under "re_id".
     */
    public void see_phone(String id) {

        try {
            JSONObject jsonObject = VolleyUtil.bodyToken(getContext());
            jsonObject.put("re_id", id);
            recruitTabPresenter.see_phone(getContext(), jsonObject);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void initData() {
        // Builds the membership popup before anything else, so popupWindowShow has a window to
        // show.
        init();
        SettingTextColorUtil.text6_0(view_state, getContext());
        StatusBarUtil.StatusBarLightMode(getActivity());
        // Both ids are read with Integer.parseInt from the stored user record, so a non-numeric
        // stored value throws here. Unless the stored city value is -1, the first request filters
        // by city.
        cityId = Integer.parseInt(UserInfoUtil.getInstance().getUser(getContext()).getUid());
        cityText.setText(UserInfoUtil.getInstance().getUser(getContext()).getNickname());
        provinceId = Integer.parseInt(UserInfoUtil.getInstance().getUser(getContext()).getProvinceId());

        click();
        list = new ArrayList<>();
        // The adapter holds this same list object, so setDate changes its rows by clearing and
        // adding to the list rather than replacing it.
        jobWantAdapter = new JobWantAdapter(getContext(), list, 2, this);
        search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getActivity(), SearchJobActivity.class).putExtra("type", "1"));
            }
        });
        add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getContext(), RecruitActivity.class));
            }
        });
        address.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getContext(), CityActivity.class);
                intent.putExtra("onlyProvince", true);
                // Request code 1 is the one onActivityResult checks for when the picker returns.
                startActivityForResult(intent, 1);
            }
        });
        // Starts the first load for the default tab and location.
        onRefresh();
    }

    private void setListener() {
        refreshLayout.setOnRefreshListener(this);
        refreshLayout.setOnLoadListener(this);
    }

    /**
     * type 0 is a fresh first page and type 1 is an appended page. member is copied onto every
     * entity in the batch so each row can read it.
     */
    public void setDate(JSONArray jsonArray, int type, String member) {
        Log.d("数据长度", jsonArray.length() + "");
        // An empty first page shows the no-data text in place of the list. Only the refresh indicator is
        // stopped on this path.
        if (jsonArray.length() == 0 && type == 0) {//状态页显示
            notData_tv.setVisibility(View.VISIBLE);
            listView.setVisibility(View.GONE);
            refreshLayout.setRefreshing(false);
        } else {//状态页隐藏
            notData_tv.setVisibility(View.GONE);
            listView.setVisibility(View.VISIBLE);
            if (type == 0) {
                // A fresh page replaces the old rows. A load-more keeps them and appends.
                list.clear();
            }
            for (int i = 0; i < jsonArray.length(); i++) {
                try {
                    MyEntity myEntity = new MyEntity();
                    myEntity.setText(member);
                    // An element that is not a JSONObject throws, and only that row is skipped;
                    // the rest of the batch is still added.
                    myEntity.setJsonObject((JSONObject) jsonArray.get(i));
                    list.add(myEntity);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            if (type == 0) {
                // Setting the adapter again makes the ListView rebuild its rows from the cleared
                // and refilled list.
                listView.setAdapter(jobWantAdapter);
                refreshLayout.setRefreshing(false);
            } else if (type == 1) {
                jobWantAdapter.notifyDataSetChanged();
                // Marks the load as finished so the next onLoad may run.
                loadState = 1;
                refreshLayout.setLoading(false);
            }
            // Fewer than 5 rows is taken as the last page. For example, a batch of 3 turns off
            // load-more and shows the end footer, and a batch of 5 keeps load-more on. An empty
            // load-more batch reaches this branch as well, because only an empty first page takes
            // the no-data path.
            if (jsonArray.length() < 5) {
                refreshLayout.setOnLoadListener(null);
                // Removing the footer before adding it keeps it from being added twice when
                // several short batches arrive in a row.
                listView.removeFooterView(footView);
                listView.addFooterView(footView);
            } else {
                // A full batch after a short one turns load-more back on, because a refresh may
                // return more rows than before.
                refreshLayout.setOnLoadListener(this);
                listView.removeFooterView(footView);
            }

        }
    }

    /**
     * Each of the five tabs bolds its own label, gives only its underline the highlight drawable,
     * stores its category code and reloads from page 1. The other tabs are reset to normal text
     * and a see-through line.
     */
    public void click() {
        one.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                oneText.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                twoText.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                threeText.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                fourText.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                fiveText.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));

                oneLine.setBackgroundResource(R.drawable.xuanzhong_tiao);
                twoLine.setBackgroundResource(R.color.translucent0);
                threeLine.setBackgroundResource(R.color.translucent0);
                fourLine.setBackgroundResource(R.color.translucent0);
                fiveLine.setBackgroundResource(R.color.translucent0);

                // The first tab maps to "0"; the tabs that follow map to "1" to "4" in order.
                category = "0";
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
                fiveText.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));

                oneLine.setBackgroundResource(R.color.translucent0);
                twoLine.setBackgroundResource(R.drawable.xuanzhong_tiao);
                threeLine.setBackgroundResource(R.color.translucent0);
                fourLine.setBackgroundResource(R.color.translucent0);
                fiveLine.setBackgroundResource(R.color.translucent0);

                category = "1";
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
                fiveText.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));

                oneLine.setBackgroundResource(R.color.translucent0);
                twoLine.setBackgroundResource(R.color.translucent0);
                threeLine.setBackgroundResource(R.drawable.xuanzhong_tiao);
                fourLine.setBackgroundResource(R.color.translucent0);
                fiveLine.setBackgroundResource(R.color.translucent0);

                category = "2";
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
                fiveText.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));

                oneLine.setBackgroundResource(R.color.translucent0);
                twoLine.setBackgroundResource(R.color.translucent0);
                threeLine.setBackgroundResource(R.color.translucent0);
                fourLine.setBackgroundResource(R.drawable.xuanzhong_tiao);
                fiveLine.setBackgroundResource(R.color.translucent0);

                category = "3";
                onRefresh();
            }
        });
        five.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                oneText.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                twoText.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                threeText.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                fourText.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                fiveText.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));

                oneLine.setBackgroundResource(R.color.translucent0);
                twoLine.setBackgroundResource(R.color.translucent0);
                threeLine.setBackgroundResource(R.color.translucent0);
                fourLine.setBackgroundResource(R.color.translucent0);
                fiveLine.setBackgroundResource(R.drawable.xuanzhong_tiao);

                category = "4";
                onRefresh();
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request 1 comes only from the address picker. The list is not
        // reloaded here; the onResume that follows the return sends the refresh with the new ids.
        if (requestCode == 1 && resultCode == Activity.RESULT_OK) {
            // -1 is the fallback when an extra is missing. A missing cityId makes the next request
            // fall back to the province filter.
            cityId = data.getIntExtra("cityId", -1);
            provinceId = data.getIntExtra("provinceId", -1);
            cityText.setText(data.getStringExtra("name"));
        }
    }

    @Override
    protected void initView(LayoutInflater inflater, View view) {
        view_state = view.findViewById(R.id.view_state);
        one = view.findViewById(R.id.one);
        two = view.findViewById(R.id.two);
        three = view.findViewById(R.id.three);
        four = view.findViewById(R.id.four);
        five = view.findViewById(R.id.five);
        oneText = view.findViewById(R.id.oneText);
        twoText = view.findViewById(R.id.twoText);
        threeText = view.findViewById(R.id.threeText);
        fourText = view.findViewById(R.id.fourText);
        fiveText = view.findViewById(R.id.fiveText);
        oneLine = view.findViewById(R.id.oneLine);
        twoLine = view.findViewById(R.id.twoLine);
        threeLine = view.findViewById(R.id.threeLine);
        fourLine = view.findViewById(R.id.fourLine);
        fiveLine = view.findViewById(R.id.fiveLine);
        listView = view.findViewById(R.id.listView);
        notData_tv = view.findViewById(R.id.notData_tv);
        search = view.findViewById(R.id.search);
        add = view.findViewById(R.id.add);
        address = view.findViewById(R.id.address);
        cityText = view.findViewById(R.id.cityText);
        refreshLayout = view.findViewById(R.id.refreshLayout);

        // Inflated once and reused: setDate adds and removes this same view to show the end of the
        // list.
        footView = getLayoutInflater().inflate(R.layout.lodiing_footer_finish, null);
        recruitTabPresenter = new RecruitTabPresenter();
        if (recruitTabPresenter != null) {
            recruitTabPresenter.attachView(this);
        }
        // Registers this fragment for both refresh and load-more. setDate may later remove the
        // load listener and add it back.
        setListener();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Detaches the presenter attached in initView so it stops referring to this fragment.
        if (recruitTabPresenter != null) {
            recruitTabPresenter.detachView();
        }
    }

    /**
     * Needs popupWindow from init(). The activity window is dimmed to 60% opacity while the popup
     * shows, and the dismiss listener restores full opacity.
     */
    public void popupWindowShow() {
        WindowManager.LayoutParams params = getActivity().getWindow().getAttributes();
        params.alpha = 0.6f;//设置背景透明度，0.0f完全透明
        getActivity().getWindow().setAttributes(params);
        // A background drawable together with a focusable popup lets a touch outside it or the
        // back key dismiss it. That dismissal also runs the listener that removes the dim.
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setFocusable(true);
        popupWindow.update();
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

            @Override
            public void onDismiss() {
                WindowManager.LayoutParams params = getActivity().getWindow().getAttributes();
                params.alpha = 1f;
                getActivity().getWindow().setAttributes(params);
            }
        });
        // The popup fills the screen because it was built with MATCH_PARENT for both sizes, and it
        // is anchored to the top of the activity's decor view.
        popupWindow.showAtLocation(getActivity().getWindow().getDecorView(), Gravity.TOP, 0, 0);
    }

    //弹窗
    private void init() {
        // The popup view is built once and shown again on each call to popupWindowShow.
        popupWindowView = LayoutInflater.from(getContext()).inflate(R.layout.view_popup_member, null);

        popupWindow = new PopupWindow(popupWindowView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        TextView cancel = popupWindowView.findViewById(R.id.cancel);
        TextView Rechargemember = popupWindowView.findViewById(R.id.Rechargemember);
        Rechargemember.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismissing before leaving runs the dismiss listener, so the window is no longer
                // dimmed when the user comes back.
                popupWindow.dismiss();
                startActivity(new Intent(getContext(), RechargeMemberActivity.class));
            }
        });
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        StatusBarUtil.StatusBarLightMode(getActivity());
        // Reloads page 1 each time the fragment resumes, which also picks up a location chosen in
        // CityActivity.
        onRefresh();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Fragments shown and hidden by a transaction don't get onResume, so becoming visible
        // again triggers the same status-bar setup and reload.
        if (!hidden) {
            StatusBarUtil.StatusBarLightMode(getActivity());
            onRefresh();
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_recruit;
    }

    @Override
    public void onRefresh() {// 刷新
        // The request runs after a 1000 ms delay on the refresh layout's handler. All state is
        // read when it runs, so a tab change made during the delay is included.
        refreshLayout.postDelayed(new Runnable() {

            @Override
            public void run() {
                try {
                    JSONObject jsonObject = VolleyUtil.bodyToken(getActivity());
                    page = 1;
                    // A load-more that failed or was cancelled ends here, so paging can start again.
                    loadState = 0;
                    // Clears any load-more spinner left showing, because the list is about to be
                    // replaced.
                    refreshLayout.setLoading(false);
                    jsonObject.put("page", page);
                    jsonObject.put("category", category);
                    jsonObject.put("classi", "0");
                    // Only one location key is sent. For example, cityId -1 with provinceId 7
                    // sends "province": 7 and no "city".
                    if (cityId == -1) {
                        jsonObject.put("province", provinceId);
                    } else {
                        jsonObject.put("city", cityId);
                    }
                    // The last argument is 0, the same code setDate treats as a fresh page.
                    recruitTabPresenter.getList(getActivity(), jsonObject, 0);

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, 1000);
    }

    @Override
    public void onLoad() {
        // Delayed by 1000 ms, the same as onRefresh. The loadState check runs inside the runnable,
        // so a second load posted during the delay is dropped once the first has set loadState to
        // 2.
        refreshLayout.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (loadState == 0 || loadState == 1) {
                    loadState = 2;
                    // The page number rises before the request is sent. For example, after a
                    // refresh page goes from 1 to 2, and after one completed load it goes to 3.
                    page = page + 1;
                    try {
                        JSONObject jsonObject = VolleyUtil.bodyToken(getActivity());
                        jsonObject.put("page", String.valueOf(page));
                        jsonObject.put("category", category);
                        jsonObject.put("classi", "0");
                        if (cityId == -1) {
                            jsonObject.put("province", provinceId);
                        } else {
                            jsonObject.put("city", cityId);
                        }
                        // The last argument is 1, the code setDate handles by appending rows and
                        // setting loadState back to 1.
                        recruitTabPresenter.getList(getActivity(), jsonObject, 1);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        }, 1000);
    }
}
