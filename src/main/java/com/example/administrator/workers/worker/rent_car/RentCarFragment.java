/*
 * Shows a paged list of rent-car entries for one of six category tabs, filtered by a city or, when
 * no city is set, by a province. onRefresh and the tab handlers ask the presenter for page 1 with
 * type 0, and onLoad asks for the next page with type 1. setDate takes those same type values: 0
 * replaces the list and 1 appends to it. The page, loadState, category, cityId and provinceId
 * fields are shared by these paths, so every request body is built from their current values. A
 * dimmed popup offers a member recharge, and see_phone sends a request for one entry's phone.
 */
package com.example.administrator.workers.worker.rent_car;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.support.v4.widget.SwipeRefreshLayout;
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
import com.example.administrator.workers.worker.job_want.adapter.JobWantAdapter;
import com.example.administrator.workers.worker.login.CityActivity;
import com.example.administrator.workers.worker.mine.RechargeMemberActivity;
import com.example.administrator.workers.worker.rent_car.presenter.RentCarTabPresenter;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Registers itself as both the pull-to-refresh listener and the load-more listener of
 * refreshLayout, so onRefresh and onLoad are driven by the list's gestures as well as by direct
 * calls.
 */
public class RentCarFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener, RefreshLayout.OnLoadListener {

    /**
     * The six tab containers one to six map in order to category values "0" to "5" in click.
     */
    private LinearLayout view_state, one, two, three, four, five, six;
    private TextView oneText, twoText, threeText, fourText, fiveText, sixText;
    private TextView oneLine, twoLine, threeLine, fourLine, fiveLine, sixLine;
    private TextView notData_tv;

    private RefreshLayout refreshLayout;
    private ListView listView;
    private ImageView search;
    private LinearLayout address;
    private TextView add, cityText;

    private RentCarTabPresenter rentCarTabPresenter;
    private List<MyEntity> list;
    /**
     * Sent as "category" in every list request; "0" matches the first tab, which is the default.
     */
    private String category = "0";
    private JobWantAdapter jobWantAdapter;
    private PopupWindow popupWindow;
    private View popupWindowView;
    /**
     * Footer shown under the list once a page comes back with fewer than five rows.
     */
    private View footView;
    /**
     * -1 means no city is chosen, and the request then filters by provinceId instead of by city.
     */
    private int cityId = -1;
    private int provinceId = -1;
    // 0/1: a further page may be requested, 2: a page request is pending
    private int loadState = 0;
    /**
     * 1-based page number, reset to 1 by onRefresh and increased by onLoad before each further
     * request.
     */
    private int page = 1;
    @Override
    protected int getLayoutId() {
        return R.layout.fragment_rent_car;
    }


    @Override
    protected void initView(LayoutInflater inflater, View view) {
        view_state = (LinearLayout) view.findViewById(R.id.view_state);
        one = (LinearLayout) view.findViewById(R.id.one);
        two = (LinearLayout) view.findViewById(R.id.two);
        three = (LinearLayout) view.findViewById(R.id.three);
        four = (LinearLayout) view.findViewById(R.id.four);
        five = (LinearLayout) view.findViewById(R.id.five);
        six = (LinearLayout) view.findViewById(R.id.six);

        oneText = (TextView) view.findViewById(R.id.oneText);
        twoText = (TextView) view.findViewById(R.id.twoText);
        threeText = (TextView) view.findViewById(R.id.threeText);
        fourText = (TextView) view.findViewById(R.id.fourText);
        fiveText = (TextView) view.findViewById(R.id.fiveText);
        sixText = (TextView) view.findViewById(R.id.sixText);

        oneLine = (TextView) view.findViewById(R.id.oneLine);
        twoLine = (TextView) view.findViewById(R.id.twoLine);
        threeLine = (TextView) view.findViewById(R.id.threeLine);
        fourLine = (TextView) view.findViewById(R.id.fourLine);
        fiveLine = (TextView) view.findViewById(R.id.fiveLine);
        sixLine = (TextView) view.findViewById(R.id.sixLine);
        notData_tv = (TextView) view.findViewById(R.id.notData_tv);
        listView = (ListView) view.findViewById(R.id.listView);
        search = (ImageView) view.findViewById(R.id.search);
        add = (TextView) view.findViewById(R.id.add);
        address = (LinearLayout) view.findViewById(R.id.address);
        cityText = (TextView) view.findViewById(R.id.cityText);
        refreshLayout = (RefreshLayout) view.findViewById(R.id.refreshLayout);
        footView = getLayoutInflater().inflate(R.layout.lodiing_footer_finish, null);
        rentCarTabPresenter = new RentCarTabPresenter();
        // The presenter keeps this fragment as its view until onDestroy detaches it.
        if (rentCarTabPresenter != null) rentCarTabPresenter.attachView(this);
        setListener();
    }



    @Override
    public void onDestroy() {
        super.onDestroy();
        // Detaching here keeps the presenter from holding the fragment after it is destroyed.
        if (rentCarTabPresenter != null) rentCarTabPresenter.detachView();
    }

    @Override
    public void onResume() {
        super.onResume();
        StatusBarUtil.StatusBarLightMode(getActivity());
        // Reloads page 1 each time the fragment resumes, so the list and paging state restart from
        // the top.
        onRefresh();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Only on becoming visible again; hiding the fragment triggers no reload.
        if (!hidden) {
            StatusBarUtil.StatusBarLightMode(getActivity());
            onRefresh();
        }
    }

    @Override
    protected void initData() {
        // init must come first: it creates popupWindow, which popupWindowShow uses.
        init();
        SettingTextColorUtil.text6_0(view_state, getContext());
        StatusBarUtil.StatusBarLightMode(getActivity());
        // Integer.parseInt throws NumberFormatException if the stored value is not a whole number,
        // which would stop initData here.
        cityId = Integer.parseInt(UserInfoUtil.getInstance().getUser(getContext()).getUid());
        cityText.setText(UserInfoUtil.getInstance().getUser(getContext()).getNickname());
        provinceId = Integer.parseInt(UserInfoUtil.getInstance().getUser(getContext()).getProvinceId());
        click();
        list = new ArrayList<>();
        // The adapter shares the list instance, so setDate's clear and add calls change what it
        // shows. It receives this fragment as well.
        jobWantAdapter = new JobWantAdapter(getContext(), list, 5,this);
        search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens the search screen with "type" set to "3".
                startActivity(new Intent(getActivity(), SearchCarActivity.class).putExtra("type", "3"));

            }
        });
        add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(getContext(), RentCarActivity.class));
            }
        });

        address.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent starter = new Intent(getContext(), CityActivity.class);
                starter.putExtra("onlyProvince", true);
                // Request code 1 is the one onActivityResult checks before it takes the chosen
                // location.
                startActivityForResult(starter, 1);
            }
        });
        // Loads the first page once the view state, filters and adapter are set up.
        onRefresh();


    }

    /**
     * Sends the entry id as "re_id" together with the token body from VolleyUtil. If a
     * JSONException occurs, it is printed and no request is made.
     */
    public void see_phone(String id){
        try {
            JSONObject jsonObject = VolleyUtil.bodyToken(getContext());
            jsonObject.put("re_id", id);
            rentCarTabPresenter.see_phone(getContext(), jsonObject);
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    @Override
    public void onStop() {
        super.onStop();
        // Cancels any queued requests tagged "comment" or "see_phone", so their responses do not
        // arrive while the fragment is stopped.
        MutualApplication.getRequestQueue().cancelAll("comment");
        MutualApplication.getRequestQueue().cancelAll("see_phone");

    }

    public void popupWindowShow() {
        // Dims the whole window to 60% opacity while the popup is open. The dismiss listener sets
        // the opacity back to 1, so every way of closing the popup restores the screen.
        final WindowManager.LayoutParams params = getActivity().getWindow().getAttributes();
        params.alpha = 0.6f;
        getActivity().getWindow().setAttributes(params);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        // Being focusable lets the popup take key events, such as back, while it is shown.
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
        popupWindow.showAtLocation(getActivity().getWindow().getDecorView(), Gravity.TOP, 0, 0);
    }

    private void init() {

        // Builds the full-screen member popup once. Recharge closes it and opens the recharge
        // screen, and cancel only closes it.
        popupWindowView = LayoutInflater.from(getContext()).inflate(R.layout.view_popup_member, null);
        //实例化popuwindow
        popupWindow = new PopupWindow(popupWindowView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        TextView cancel = (TextView) popupWindowView.findViewById(R.id.cancel);
        TextView Rechargemember = (TextView) popupWindowView.findViewById(R.id.Rechargemember);
        Rechargemember.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                popupWindow.dismiss();
                startActivity(new Intent(getContext(), RechargeMemberActivity.class));
            }
        });
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                popupWindow.dismiss();
            }
        });

    }


    private void setListener() {
        refreshLayout.setOnRefreshListener(this);
        refreshLayout.setOnLoadListener(this);
    }

    /**
     * Applies one page of rows. Each row becomes a MyEntity holding its JSON object and the member
     * string. A row that throws JSONException is skipped, and the rest are still added.
     */
    public void setDate(JSONArray jsonArray, int type, String member) {
        // An empty first page shows the no-data text and hides the list, and leaves
        // the list contents as they were.
        if (jsonArray.length() == 0 && type == 0) {
            notData_tv.setVisibility(View.VISIBLE);
            listView.setVisibility(View.GONE);
            refreshLayout.setRefreshing(false);
        } else {
            notData_tv.setVisibility(View.GONE);
            listView.setVisibility(View.VISIBLE);
            // A refresh replaces the earlier rows, while a further page (type 1) is appended after
            // them.
            if (type == 0) list.clear();
            for (int i = 0; i < jsonArray.length(); i++) {
                try {
                    MyEntity myEntity = new MyEntity();
                    myEntity.setText(member);
                    myEntity.setJsonObject((JSONObject) jsonArray.get(i));
                    list.add(myEntity);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            if (type == 0) {
                // Setting the adapter again after a refresh redraws the list from the first row.
                listView.setAdapter(jobWantAdapter);
                refreshLayout.setRefreshing(false);
            } else if (type == 1) {
                jobWantAdapter.notifyDataSetChanged();
                // Marks the pending further page as done, so onLoad may request another one.
                loadState = 1;
                refreshLayout.setLoading(false);
            }
            // Fewer than five rows is taken as the last page. For example, a further page of 3
            // rows disables load-more and shows the footer, while a page of 5 restores the
            // listener and removes the footer. An empty type-1 page also lands here, with the list
            // unchanged.
            if (jsonArray.length() < 5) {
                refreshLayout.setOnLoadListener(null);
                // Removing before adding keeps the footer from being attached twice when several
                // short pages arrive in a row.
                listView.removeFooterView(footView);
                listView.addFooterView(footView);
            } else {
                refreshLayout.setOnLoadListener(this);
                listView.removeFooterView(footView);
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A result without "cityId" leaves cityId at -1, so the next request filters by the
        // returned provinceId. The new filter is only used by the next refresh or load.
        if (requestCode == 1 && resultCode == Activity.RESULT_OK) {
            cityId = data.getIntExtra("cityId", -1);
            provinceId = data.getIntExtra("provinceId", -1);
            cityText.setText(data.getStringExtra("name"));
        }
    }
    /**
     * Each tab makes its own label bold and its own underline visible, sets every other tab back
     * to normal and transparent, and then reloads page 1 for its category.
     */
    public void click() {


        one.setOnClickListener(new View.OnClickListener() {

            @SuppressWarnings("deprecation")
            @Override
            public void onClick(View v) {
                oneText.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                twoText.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                threeText.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                fourText.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                fiveText.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                sixText.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                oneLine.setBackgroundResource(R.drawable.xuanzhong_tiao);
                twoLine.setBackgroundResource(R.color.translucent0);
                threeLine.setBackgroundResource(R.color.translucent0);
                fourLine.setBackgroundResource(R.color.translucent0);
                fiveLine.setBackgroundResource(R.color.translucent0);
                sixLine.setBackgroundResource(R.color.translucent0);
                // Changing category without a refresh would mix rows from two categories in later
                // pages.
                category = "0";
                onRefresh();
            }
        });
        two.setOnClickListener(new View.OnClickListener() {

            @SuppressWarnings("deprecation")
            @Override
            public void onClick(View v) {
                oneText.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                twoText.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                threeText.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                fourText.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                fiveText.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                sixText.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                oneLine.setBackgroundResource(R.color.translucent0);
                twoLine.setBackgroundResource(R.drawable.xuanzhong_tiao);
                threeLine.setBackgroundResource(R.color.translucent0);
                fourLine.setBackgroundResource(R.color.translucent0);
                fiveLine.setBackgroundResource(R.color.translucent0);
                sixLine.setBackgroundResource(R.color.translucent0);
                category = "1";
                onRefresh();
            }
        });
        three.setOnClickListener(new View.OnClickListener() {

            @SuppressWarnings("deprecation")
            @Override
            public void onClick(View v) {
                oneText.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                twoText.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                threeText.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                fourText.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                fiveText.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                sixText.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                oneLine.setBackgroundResource(R.color.translucent0);
                twoLine.setBackgroundResource(R.color.translucent0);
                threeLine.setBackgroundResource(R.drawable.xuanzhong_tiao);
                fourLine.setBackgroundResource(R.color.translucent0);
                fiveLine.setBackgroundResource(R.color.translucent0);
                sixLine.setBackgroundResource(R.color.translucent0);
                category = "2";
                onRefresh();
            }
        });
        four.setOnClickListener(new View.OnClickListener() {

            @SuppressWarnings("deprecation")
            @Override
            public void onClick(View v) {
                oneText.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                twoText.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                threeText.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                fourText.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                fiveText.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                sixText.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                oneLine.setBackgroundResource(R.color.translucent0);
                twoLine.setBackgroundResource(R.color.translucent0);
                threeLine.setBackgroundResource(R.color.translucent0);
                fourLine.setBackgroundResource(R.drawable.xuanzhong_tiao);
                fiveLine.setBackgroundResource(R.color.translucent0);
                sixLine.setBackgroundResource(R.color.translucent0);
                category = "3";
                onRefresh();
            }
        });
        five.setOnClickListener(new View.OnClickListener() {

            @SuppressWarnings("deprecation")
            @Override
            public void onClick(View v) {
                oneText.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                twoText.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                threeText.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                fourText.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                fiveText.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                sixText.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                oneLine.setBackgroundResource(R.color.translucent0);
                twoLine.setBackgroundResource(R.color.translucent0);
                threeLine.setBackgroundResource(R.color.translucent0);
                fourLine.setBackgroundResource(R.color.translucent0);
                fiveLine.setBackgroundResource(R.drawable.xuanzhong_tiao);
                sixLine.setBackgroundResource(R.color.translucent0);
                category = "4";
                onRefresh();
            }
        });
        six.setOnClickListener(new View.OnClickListener() {

            @SuppressWarnings("deprecation")
            @Override
            public void onClick(View v) {
                oneText.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                twoText.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                threeText.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                fourText.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                fiveText.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                sixText.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                oneLine.setBackgroundResource(R.color.translucent0);
                twoLine.setBackgroundResource(R.color.translucent0);
                threeLine.setBackgroundResource(R.color.translucent0);
                fourLine.setBackgroundResource(R.color.translucent0);
                fiveLine.setBackgroundResource(R.color.translucent0);
                sixLine.setBackgroundResource(R.drawable.xuanzhong_tiao);
                category = "5";
                onRefresh();
            }
        });


    }

    @Override
    public void onRefresh() {
        // The request is sent after a one-second delay, so rapid calls each post their own request
        // for page 1.
        refreshLayout.postDelayed(new Runnable() {
            @Override
            public void run() {
                try {
                    JSONObject jsonObject = VolleyUtil.bodyToken(getActivity());
                    // Resetting page and loadState here means a refresh also cancels the
                    // one-at-a-time guard left by any load-more that never got an answer.
                    page = 1;
                    // A load-more that failed or was cancelled ends here, so paging can start again.
                    loadState = 0;
                    refreshLayout.setLoading(false);
                    jsonObject.put("page", page);
                    jsonObject.put("category", category);
                    jsonObject.put("classi", "2");
                    // Only one of "city" or "province" is sent, chosen by whether a city is set.
                    if (cityId == -1) {
                        jsonObject.put("province", provinceId);
                    } else {
                        jsonObject.put("city", cityId);
                    }
                    // Type 0 tells setDate to replace the list and to stop the refreshing
                    // indicator.
                    rentCarTabPresenter.getList(getActivity(), jsonObject, 0);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, 1000);
    }

    @Override
    public void onLoad() {
        // Posts a delayed request for the next page, using the same filters as onRefresh.
        refreshLayout.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Only one further page is requested at a time. loadState becomes 2 here, and
                // setDate with type 1 sets it back to 1 (a refresh, to 0).
                if (loadState == 0 || loadState == 1) {
                    loadState = 2;
                    // page is increased before the request is sent. If no answer comes back, it
                    // stays increased until the next refresh resets it to 1.
                    page++;
                    try {
                        JSONObject jsonObject = VolleyUtil.bodyToken(getActivity());
                        // The page is sent here as a string, while onRefresh puts it in as an int.
                        jsonObject.put("page", String.valueOf(page));
                        jsonObject.put("category", category);
                        jsonObject.put("classi", "2");
                        if (cityId == -1) {
                            jsonObject.put("province", provinceId);
                        } else {
                            jsonObject.put("city", cityId);
                        }
                        rentCarTabPresenter.getList(getActivity(), jsonObject, 1);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        }, 1000);
    }
}
