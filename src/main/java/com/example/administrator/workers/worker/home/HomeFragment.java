/*
 * Home tab screen that shows a banner carousel and four shortcut panels, each panel switching the
 * host activity to another tab. initView binds the views and attaches a HomeTabPresenter. initData
 * then requests user info, and onResume or onHiddenChanged request the index data. The presenter's
 * results come back as JSON through setDate, which fills the banner, and setData, which stores a
 * rebuilt UserBean. onStop cancels queued "index" requests, and onDestroy detaches the presenter.
 */
package com.example.administrator.workers.worker.home;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;

import com.example.administrator.workers.R;
import com.example.administrator.workers.common.base.BaseFragment;
import com.example.administrator.workers.common.base.MutualApplication;
import com.example.administrator.workers.common.http.Status;
import com.example.administrator.workers.common.http.volley.VolleyUtil;
import com.example.administrator.workers.common.util.GlideUtil;
import com.example.administrator.workers.common.util.SettingTextColorUtil;
import com.example.administrator.workers.common.util.StatusBarUtil;
import com.example.administrator.workers.common.util.UserBean;
import com.example.administrator.workers.common.util.UserInfoUtil;
import com.example.administrator.workers.worker.home.presenter.HomeTabPresenter;
import com.example.administrator.workers.worker.main.MainActivity;
import com.youth.banner.Banner;
import com.youth.banner.Transformer;
import com.youth.banner.loader.ImageLoader;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HomeFragment extends BaseFragment {
    private RelativeLayout job_want;
    private RelativeLayout recruit;
    private RelativeLayout use_car;
    private RelativeLayout rent_car;
    private RadioButton forumTab;
    private RadioButton five;
    private RadioButton caseTab;
    private RadioButton newsTab;
    private Banner banner;
    private ArrayList<String> list_path = new ArrayList<>();
    private HomeTabPresenter homeTabPresenter;
    /**
     * Host activity; the four tab RadioButtons are found in its layout, not in this fragment's
     * view.
     */
    private MainActivity activity;
    private LinearLayout view_state;

    @Override
    protected void initData() {
        // Uses fields bound in initView, so initView must run before this method.
        SettingTextColorUtil.text6_0(view_state, getContext());
        StatusBarUtil.StatusBarLightMode(getActivity());
        homeTabPresenter.user(getContext(), VolleyUtil.bodyToken(getContext()));

        job_want.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Checking the activity's radio button selects that tab; the panels map job_want
                // to forumTab, recruit to five, use_car to caseTab and rent_car to newsTab.
                forumTab.setChecked(true);
            }
        });


        recruit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                five.setChecked(true);
            }
        });


        use_car.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                caseTab.setChecked(true);
            }
        });


        rent_car.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                newsTab.setChecked(true);
            }
        });

    }

    public void setDate(JSONArray array) {
        // Cleared first so repeated index responses replace the banner images instead of adding to
        // them; a null array leaves the banner with no images.
        list_path.clear();

        if (array != null) {
            for (int i = 0; i < array.length(); i++) {
                try {
                    // An element that is not a JSONObject throws ClassCastException here, which
                    // this catch does not handle.
                    list_path.add(Status.textnull((JSONObject) array.get(i), "imgpath"));
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        }
        banner.setImageLoader(new MyLoader());
        banner.setImages(list_path);
        banner.setBannerAnimation(Transformer.Default);
        // Three seconds between automatic slides.
        banner.setDelayTime(3000);
        banner.isAutoPlay(true);
        banner.setIndicatorGravity(6).start();
    }


    public void setData(JSONObject jsonObject) {
        Log.d("张三2b", jsonObject.toString());
        // A fresh bean replaces the stored user, so only the token is kept from it; if no user is
        // stored, the token stays unset.
        UserBean user = new UserBean();
        if (UserInfoUtil.getInstance().getUser(getActivity()) != null) {
            user.setToken(UserInfoUtil.getInstance().getUser(getActivity()).getToken());
        }
        // The user's place: the city when the response names one, otherwise the province.
        String place = Status.textnull(jsonObject, "city_name").isEmpty() ? "province" : "city";
        user.setUid(Status.textnull(jsonObject, place));
        user.setProvinceId(Status.textnull(jsonObject, "province"));
        user.setsProvinceId(Status.textnull(jsonObject, "province"));
        user.setScityId(Status.textnull(jsonObject, place));
        user.setsCityName(Status.textnull(jsonObject, place + "_name"));
        user.setNickname(Status.textnull(jsonObject, place + "_name"));

        UserInfoUtil.getInstance().setUser(user, getActivity());

    }

    @Override
    public void onResume() {
        super.onResume();

        StatusBarUtil.StatusBarLightMode(getActivity());
        // Runs on every resume, so the banner reloads each time the fragment returns to the
        // foreground.
        homeTabPresenter.index(getContext(), VolleyUtil.bodyToken(getContext()));
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // A fragment shown or hidden within the same activity gets no onResume, so the refresh is
        // repeated here when it becomes visible.
        if (!hidden) {
            StatusBarUtil.StatusBarLightMode(getActivity());
            homeTabPresenter.index(getContext(), VolleyUtil.bodyToken(getContext()));
        }

    }

    @Override
    protected void initView(LayoutInflater inflater, View view) {
        view_state = (LinearLayout) view.findViewById(R.id.view_state);
        // The cast fails with ClassCastException unless the host activity is MainActivity.
        activity = (MainActivity) getActivity();
        banner = (Banner) view.findViewById(R.id.banner);
        job_want = (RelativeLayout) view.findViewById(R.id.job_want);
        recruit = (RelativeLayout) view.findViewById(R.id.recruit);
        use_car = (RelativeLayout) view.findViewById(R.id.use_car);
        rent_car = (RelativeLayout) view.findViewById(R.id.rent_car);
        newsTab = (RadioButton) activity.findViewById(R.id.newsTab);
        caseTab = (RadioButton) activity.findViewById(R.id.caseTab);
        forumTab = (RadioButton) activity.findViewById(R.id.forumTab);
        five = (RadioButton) activity.findViewById(R.id.five);
        homeTabPresenter = new HomeTabPresenter();
        if (homeTabPresenter != null) {
            homeTabPresenter.attachView(this);
        }


    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (homeTabPresenter != null) {
            homeTabPresenter.detachView();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // Drops pending requests tagged "index" from the shared queue, so their responses do not
        // reach the fragment after it stops.
        MutualApplication.getRequestQueue().cancelAll("index");
    }

    private class MyLoader extends ImageLoader {

        @Override
        public void displayImage(Context context, Object path, ImageView imageView) {
            // Every path in list_path is a String, so the cast holds; the loading drawable is
            // passed to GlideUtil with the image.
            GlideUtil.image(context, (String) path, imageView, R.drawable.imageloading);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_home;
    }
}
