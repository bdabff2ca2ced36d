/*
 * Shows a paged list of entries fetched through UseCarTabPresenter, filtered by one of six tab
 * categories and by either a city or a province. Pull-to-refresh, tab taps, resume and un-hiding
 * all go through onRefresh, which resets paging and requests page 1 with mode 0. Scrolling to the
 * end goes through onLoad, which requests the next page with mode 1. setDate then fills the shared
 * list either way. The fields page, loadState, category, cityId and provinceId are shared by these
 * paths, and each request reads their values when its delayed runnable runs. The views and
 * presenter from initView, and the popup, list and adapter from initData, must exist before any of
 * these callbacks run, because none of them checks for null.
 */
package com.example.administrator.workers.worker.use_car;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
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
import com.example.administrator.workers.worker.rent_car.SearchCarActivity;
import com.example.administrator.workers.worker.use_car.presenter.UseCarTabPresenter;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Serves as its own refresh and load listener. setDate detaches the load listener once a short
 * page arrives and attaches it again after a full one, so onLoad only fires while more pages may
 * exist.
 */
public class UseCarFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener, RefreshLayout.OnLoadListener {
    private LinearLayout view_state;
    /**
     * The six tab containers each pick a category and trigger a refresh. address opens the city
     * picker.
     */
    private LinearLayout one, two, three, four, five, six,address;
    private TextView add;
    /**
     * After any tab tap, exactly one of these labels is bold and exactly one underline carries the
     * selected drawable.
     */
    private TextView oneText, twoText, threeText, fourText, fiveText, sixText;
    private TextView oneLine, twoLine, threeLine, fourLine, fiveLine, sixLine;

    private ListView listView;
    private TextView notData_tv;
    /**
     * This is the same list object that was given to jobWantAdapter. setDate clears it or appends
     * to it in place, so the adapter always shows its current contents.
     */
    private List<MyEntity> list;
    private JobWantAdapter jobWantAdapter;
    private TextView cityText;
    private UseCarTabPresenter useCarTabPresenter;
    /**
     * Sent as "category" with every list request. The six tab handlers set it to "0" through "5".
     */
    private String category = "0";
    private ImageView search;
    private View popupWindowView;
    private PopupWindow popupWindow;
    private RefreshLayout refreshLayout;
    /**
     * Footer shown under the list only after a page shorter than five rows.
     */
    private View footView;
    /**
     * A value of -1 means no city is chosen, and requests then filter by provinceId instead. Both
     * are replaced in initData and again after a successful city pick.
     */
    private int cityId = -1;
    private int provinceId = -1;

    //0 初始 1 加载更多完成 2 正在加载更多
    private int loadState = 0;
    /**
     * Reset to 1 by onRefresh and incremented before each load-more request. For example, the
     * first onLoad after a refresh asks for page 2.
     */
    private int page = 1;

    @Override
    public void onStop() {
        super.onStop();
        // Pending requests with these two tags are dropped, so their responses never reach this
        // fragment after it stops.
        MutualApplication.getRequestQueue().cancelAll("comment");
        MutualApplication.getRequestQueue().cancelAll("see_phone");
    }

    /**
     * Wraps the token body from VolleyUtil with the given id under "re_id" and hands it to the
     * presenter. A JSONException is only printed, and no request is sent.
     */
    public void see_phone(String id) {
        try {
            JSONObject jsonObject = VolleyUtil.bodyToken(getContext());

            jsonObject.put("re_id", id);
            useCarTabPresenter.see_phone(getContext(), jsonObject);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void initData() {

        // Must run first: it builds popupWindow, which popupWindowShow uses later.
        init();
        SettingTextColorUtil.text6_0(view_state, getContext());
        StatusBarUtil.StatusBarLightMode(getActivity());

        // cityId is parsed from getUid(). Integer.parseInt throws NumberFormatException if that
        // string is not a decimal integer, which stops initData at this point.
        cityId = Integer.parseInt(UserInfoUtil.getInstance().getUser(getContext()).getUid());
        provinceId = Integer.parseInt(UserInfoUtil.getInstance().getUser(getContext()).getProvinceId());

        cityText.setText(UserInfoUtil.getInstance().getUser(getContext()).getsCityName());
        click();
        // Created here, after the views exist. The refresh at the end of this method fills them
        // only after its one-second delay.
        list = new ArrayList<MyEntity>();
        jobWantAdapter = new JobWantAdapter(getContext(), list, 4, this);
        search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getActivity(), SearchCarActivity.class).putExtra("type", "2"));
            }
        });

        add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getContext(), UserCarActivity.class));
            }
        });
        address.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 选择城市
                Intent startter = new Intent(getContext(), CityActivity.class);
                startter.putExtra("onlyProvince",true);
                // Request code 1 is the only one onActivityResult acts on.
                startActivityForResult(startter, 1);
            }
        });
        // Loads page 1 for the default category "0" and the stored location.
        onRefresh();
    }

    /**
     * 弹出窗体  透明效果设置
     */
    public void popupWindowShow() {
        // Dims the whole host window to 60% opacity while the popup is up. The dismiss listener
        // below sets it back to full opacity.
        WindowManager.LayoutParams params = getActivity().getWindow().getAttributes();
        params.alpha = 0.6f;
        getActivity().getWindow().setAttributes(params);
        // Gives the popup a background drawable before it is shown.
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        //设置弹出窗体需要软键盘，
        popupWindow.setFocusable(true);
        //刷新状态
        popupWindow.update();
        // Each dismissal restores the window alpha, whether it comes from the cancel button, from
        // the recharge button or from the popup losing focus.
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                WindowManager.LayoutParams params = getActivity().getWindow().getAttributes();
                params.alpha = 1f;
                getActivity().getWindow().setAttributes(params);
            }
        });
        //设置popupWindow的显示位置，此处是在手机屏幕顶部
        popupWindow.showAtLocation(getActivity().getWindow().getDecorView(), Gravity.TOP, 0, 0);
    }

    private void init() {
        // 弹出窗体
        popupWindowView = LayoutInflater.from(getContext()).inflate(R.layout.view_popup_member, null);
        // The popup fills the screen, and the final true makes it focusable from the start.
        popupWindow = new PopupWindow(popupWindowView, WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.MATCH_PARENT, true);
        TextView cancel = (TextView) popupWindowView.findViewById(R.id.cancel);
        TextView Rechargemember = (TextView) popupWindowView.findViewById(R.id.Rechargemember);

        Rechargemember.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismissing first triggers the alpha-restoring listener, if that listener was set
                // by popupWindowShow, before the recharge screen opens.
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

    private void setListener() {
        // Both gestures are routed back into onRefresh and onLoad on this fragment.
        refreshLayout.setOnRefreshListener(this);
        refreshLayout.setOnLoadListener(this);
    }

    /**
     * Fills the list from one page of results. State 0 replaces the contents and state 1 appends
     * to them. Every entity stores member.
     */
    public void setDate(JSONArray rows, int state, String member) {
        // This branch applies to an empty first page. The list is hidden and its contents stay as they were.
        // Refreshing is stopped, but loading is not.
        if (rows.length() == 0 && state == 0) {
            notData_tv.setVisibility(View.VISIBLE);
            listView.setVisibility(View.GONE);
            refreshLayout.setRefreshing(false);
        } else {
            notData_tv.setVisibility(View.GONE);
            listView.setVisibility(View.VISIBLE);
            if (state == 0) {
                list.clear();
            }
            for (int i = 0; i < rows.length(); i++) {
                try {
                    MyEntity myEntity = new MyEntity();
                    myEntity.setText(member);
                    myEntity.setJsonObject(((JSONObject) rows.get(i)));
                    list.add(myEntity);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            if (state == 0) {
                // Binding the adapter again makes the ListView rebuild from the cleared and
                // refilled list. onRefresh passes 0 and onLoad passes 1 to getList, the same
                // values this method takes as state.
                listView.setAdapter(jobWantAdapter);
                refreshLayout.setRefreshing(false);
            } else if (state == 1) {
                jobWantAdapter.notifyDataSetChanged();
                // Here and in onRefresh loadState leaves 2, which lets onLoad run again.
                loadState = 1;
                refreshLayout.setLoading(false);
            }
            // A page with fewer than five rows is taken as the last one. For example, 3 rows turns
            // off load-more and shows the finish footer, while 10 rows turns it back on and hides
            // the footer.
            if (rows.length() < 5) {
                refreshLayout.setOnLoadListener(null);
                // Removing the footer before adding it keeps at most one copy attached, even when
                // several short pages arrive in a row.
                listView.removeFooterView(footView);
                listView.addFooterView(footView);
            } else {
                refreshLayout.setOnLoadListener(this);
                listView.removeFooterView(footView);
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Stores the picked location. A missing extra becomes -1, so if no cityId comes back,
        // later requests filter by provinceId. There is no refresh here. The refresh posted by
        // onResume runs a second later and reads these new values.
        if (requestCode == 1 && resultCode == Activity.RESULT_OK) {
            cityId = intent.getIntExtra("cityId", -1);
            provinceId = intent.getIntExtra("provinceId", -1);
            cityText.setText(intent.getStringExtra("name"));
        }
    }

    /**
     * Each tab handler follows the same pattern: bold its own label, make the other labels normal,
     * give its underline the selected drawable and clear the others, set category, then reload
     * from page 1. For example, tapping the third tab sends category "2".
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
                sixText.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));

                oneLine.setBackgroundResource(R.drawable.xuanzhong_tiao);
                twoLine.setBackgroundResource(R.color.translucent0);
                threeLine.setBackgroundResource(R.color.translucent0);
                fourLine.setBackgroundResource(R.color.translucent0);
                fiveLine.setBackgroundResource(R.color.translucent0);
                sixLine.setBackgroundResource(R.color.translucent0);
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
    protected void initView(LayoutInflater inflater, View view) {
        view_state = (LinearLayout) view.findViewById(R.id.view_state);
        one = view.findViewById(R.id.one);
        two = view.findViewById(R.id.two);
        three = view.findViewById(R.id.three);
        four = view.findViewById(R.id.four);
        five = view.findViewById(R.id.five);
        six = view.findViewById(R.id.six);
        oneText = view.findViewById(R.id.oneText);
        twoText = view.findViewById(R.id.twoText);
        threeText = view.findViewById(R.id.threeText);
        fourText = view.findViewById(R.id.fourText);
        fiveText = view.findViewById(R.id.fiveText);
        sixText = view.findViewById(R.id.sixText);
        oneLine = view.findViewById(R.id.oneLine);
        twoLine = view.findViewById(R.id.twoLine);
        threeLine = view.findViewById(R.id.threeLine);
        fourLine = view.findViewById(R.id.fourLine);
        fiveLine = view.findViewById(R.id.fiveLine);
        sixLine = view.findViewById(R.id.sixLine);
        listView = view.findViewById(R.id.listView);
        notData_tv = view.findViewById(R.id.notData_tv);
        search = view.findViewById(R.id.search);
        add = view.findViewById(R.id.add);
        address = view.findViewById(R.id.address);
        cityText = view.findViewById(R.id.cityText);
        refreshLayout = view.findViewById(R.id.refreshLayout);
        // Inflated with no parent, so it can be attached to and detached from the ListView as a
        // footer later.
        footView = getLayoutInflater().inflate(R.layout.lodiing_footer_finish, null);
        useCarTabPresenter = new UseCarTabPresenter();
        if (useCarTabPresenter != null) {
            // The presenter holds this fragment as its view until onDestroy detaches it.
            useCarTabPresenter.attachView(this);
        }
        // Must come after refreshLayout has been found above, or the listener calls would throw
        // NullPointerException.
        setListener();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (useCarTabPresenter != null) {
            // Detaching here means the presenter no longer holds this fragment once it is
            // destroyed.
            useCarTabPresenter.detachView();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        StatusBarUtil.StatusBarLightMode(getActivity());
        // Each resume reloads page 1, including a return from the city picker or from the
        // member-recharge screen.
        onRefresh();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Fires when a fragment transaction shows this fragment again. Hiding it triggers nothing.
        if (!hidden) {
            StatusBarUtil.StatusBarLightMode(getActivity());
            onRefresh();
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_use_car;
    }

    @Override
    public void onRefresh() {
        // The request is built and sent one second later. Several triggers close together each
        // post their own runnable, so several page-1 requests can go out.
        refreshLayout.postDelayed(new Runnable() {
            @Override
            public void run() {
                try {
                    JSONObject jsonObject = VolleyUtil.bodyToken(getActivity());
                    // The reset happens before the body is filled in, so the "page" value sent is
                    // always 1.
                    page = 1;
                    // A load-more that failed or was cancelled ends here, so paging can start again.
                    loadState = 0;
                    refreshLayout.setLoading(false);
                    // The page number goes out as a number here, while onLoad sends it as a
                    // string.
                    jsonObject.put("page", page);
                    jsonObject.put("category", category);
                    jsonObject.put("classi", "3");
                    // Only one of "city" and "province" is sent, chosen by whether a city is set.
                    if (cityId == -1) {
                        jsonObject.put("province", provinceId);
                    } else {
                        jsonObject.put("city", cityId);
                    }
                    // Mode 0 here matches the state in setDate that replaces the list contents.
                    useCarTabPresenter.getList(getActivity(), jsonObject, 0);
                } catch (
                        JSONException e
                        )
                {
                    e.printStackTrace();
                }
            }
        },1000);
    }

    @Override
    public void onLoad() {
        refreshLayout.postDelayed(new Runnable() {
            @Override
            public void run() {
                // The check runs when the delayed runnable runs, not when onLoad is called. If two
                // loads fire within a second, the second runnable finds loadState at 2 and does
                // nothing, so only one load-more request is pending at a time.
                if (loadState == 0 || loadState == 1) {
                    loadState = 2;
                    // The page is incremented before the body is built. If a JSONException
                    // follows, page stays advanced and loadState stays at 2 until the next
                    // onRefresh.
                    page++;
                    try {
                        JSONObject jsonObject = VolleyUtil.bodyToken(getActivity());
                        jsonObject.put("page", String.valueOf(page));
                        jsonObject.put("category", category);
                        jsonObject.put("classi", "3");
                        if (cityId == -1) {
                            jsonObject.put("province", provinceId);
                        } else {
                            jsonObject.put("city", cityId);
                        }
                        // Mode 1 here matches the state in setDate that appends rows and sets
                        // loadState back to 1.
                        useCarTabPresenter.getList(getActivity(), jsonObject, 1);
                    } catch (
                            JSONException e
                            )
                    {
                        e.printStackTrace();
                    }
                }
            }
        },1000);
    }
}
