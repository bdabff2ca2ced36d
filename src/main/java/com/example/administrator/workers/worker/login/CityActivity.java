/*
 * Lets the user pick a province and, optionally, a city, and returns the choice to the calling
 * activity as a result. start launches it for a result with request code 1 and an onlyProvince
 * flag. initView sizes a status-bar spacer, attaches a CityPresenter and wires the two lists, and
 * initData then requests provinces. updateProvince and updateCity take the loaded lists, and
 * confirm writes the chosen ids and name into the result intent. Pending requests are cancelled by
 * tag in onStop, and the presenter is detached in onDestroy.
 */
package com.example.administrator.workers.worker.login;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.example.administrator.workers.R;
import com.example.administrator.workers.common.base.BaseActivity;
import com.example.administrator.workers.common.base.MutualApplication;
import com.example.administrator.workers.common.http.volley.VolleyUtil;
import com.example.administrator.workers.common.toast.ToastUtil;
import com.example.administrator.workers.common.util.UserBean;
import com.example.administrator.workers.worker.login.adapter.CityAdapter;
import com.example.administrator.workers.worker.login.adapter.ProvinceAdapter;
import com.example.administrator.workers.worker.login.presenter.CityPresenter;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class CityActivity extends BaseActivity {

    @InjectView(R.id.province)
    RecyclerView province;
    @InjectView(R.id.city)
    RecyclerView city;

    private ProvinceAdapter mProvinceAdapter;
    private CityAdapter mCityAdapter;
    private CityPresenter mCityPresenter;

    /**
     * Read from the intent in initView with a default of true. When true, each city list gets an
     * "all" entry with id -1 at the top so the user can keep the whole province.
     */
    private boolean onlyProvince;

    public static void start(Activity activity, boolean onlyProvince) {
        Intent starter = new Intent(activity, CityActivity.class);
        starter.putExtra("onlyProvince", onlyProvince);
        activity.startActivityForResult(starter, 1);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_city;
    }

    @Override
    protected void initView() {
        onlyProvince = getIntent().getBooleanExtra("onlyProvince", true);
        ButterKnife.inject(this);
        //获取状态栏高度
        View state_view = findViewById(R.id.view_state);
        // Stays at -1 if any step of the reflective lookup below throws.
        int statusBarHeight = -1;
        //获取status_bar_height资源的ID
        try {
            // Finds the status_bar_height id by reflection on the platform's internal dimension
            // class, then converts it to pixels with getDimensionPixelSize.
            Class<?> c = Class.forName("com.android.internal.R$dimen");
            Object o = c.newInstance();
            java.lang.reflect.Field field = c.getField("status_bar_height");
            int x = Integer.parseInt(field.get(o).toString());
            statusBarHeight = getResources().getDimensionPixelSize(x);
        } catch (Exception e) {
            e.printStackTrace();
        }
        ViewGroup.LayoutParams lp = state_view.getLayoutParams();
        lp.height = statusBarHeight;
        state_view.setLayoutParams(lp);

        mCityPresenter = new CityPresenter();
        if (mCityPresenter != null) {
            mCityPresenter.attachView(this);
        }
        // Loading cities is left to the adapter's select callback, which fetches cities for the
        // province at the given position. The item click handler below only changes the selection.
        mProvinceAdapter = new ProvinceAdapter(
                new ProvinceAdapter.OnSelectListener() {
                    @Override
                    public void onSelect(int position) {
                        getCity(mProvinceAdapter.getItem(position).getPROVINCE_ID());
                    }
                }
        );
        province.setLayoutManager(new LinearLayoutManager(this));
        mProvinceAdapter.bindToRecyclerView(province);
        mProvinceAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter baseQuickAdapter, View view, int i) {
                mProvinceAdapter.setSelection(i);
            }
        });

        mCityAdapter = new CityAdapter();
        city.setLayoutManager(new LinearLayoutManager(this));
        mCityAdapter.bindToRecyclerView(city);
        mCityAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter baseQuickAdapter, View view, int i) {
                mCityAdapter.setSelection(i);
            }
        });

    }

    @Override
    protected void initData() {
        getProvince();
    }


    @OnClick({R.id.confirm, R.id.back})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.back:
                onBackPressed();
                break;
            case R.id.confirm:
                // Confirm requires a selected province; the branch below then chooses between a
                // real city and the "all" entry.
                if (mProvinceAdapter.getSelection() == null) {
                    ToastUtil.getInstance(this).setMessage("请至少选择一个省份");
                } else {
                    Intent intent = new Intent();
                    UserBean user = new UserBean();
                    // For example, if the "all" entry at position 0 is selected, CITY_ID is -1, so
                    // the result carries only provinceId and the province name. A real city puts
                    // cityId, the city name and provinceId in the result.
                    if (mCityAdapter.getSelection().getCITY_ID() != -1) { //选择了市，使用市
                        intent.putExtra("cityId", mCityAdapter.getSelection().getCITY_ID());
                        intent.putExtra("name", mCityAdapter.getSelection().getCITY_NAME());
                        user.setUid(mCityAdapter.getSelection().getCITY_ID() + "");
                        intent.putExtra("provinceId", mProvinceAdapter.getSelection().getPROVINCE_ID());
                    } else {
                        intent.putExtra("provinceId", mProvinceAdapter.getSelection().getPROVINCE_ID());
                        user.setProvinceId(mProvinceAdapter.getSelection().getPROVINCE_ID() + "");
                        intent.putExtra("name", mProvinceAdapter.getSelection().getPROVINCE_NAME());
                    }
                    setResult(RESULT_OK, intent);
                    finish();
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mCityPresenter != null) {
            mCityPresenter.detachView();
        }
    }

    /**
     * Starts from the body that VolleyUtil.bodyToken builds for this activity.
     */
    private void getProvince() {
        JSONObject jsonObjectProvince = VolleyUtil.bodyToken(this);
        mCityPresenter.getProvince(this, jsonObjectProvince);
    }

    private void getCity(int id) {
        JSONObject jsonObjectCity = VolleyUtil.bodyToken(this);
        try {
            // If the put throws, the exception is only logged and the request is still sent
            // without pro_id.
            jsonObjectCity.put("pro_id", id);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        mCityPresenter.getCity(this, jsonObjectCity);
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Cancels queued requests tagged "getProvince" and "getCity" on the application queue, so
        // Volley delivers none of their responses to this activity after it stops.
        MutualApplication.getRequestQueue().cancelAll("getProvince");
        MutualApplication.getRequestQueue().cancelAll("getCity");
    }

    /**
     * Replaces the province list. If no cities are shown yet and the adapter reports a selection
     * after the new data is set, that province's cities are loaded right away.
     */
    public void updateProvince(List<ProvinceBean.DataBean> provinceBeens) {
        mProvinceAdapter.setNewData(provinceBeens);

        if (mCityAdapter.getData().size() == 0 &&
                mProvinceAdapter.getSelection() != null) {
            getCity(mProvinceAdapter.getSelection().getPROVINCE_ID());
        }
    }

    /**
     * The passed list is modified in place when the "all" entry is inserted. The selection is
     * reset to position 0 before the data is set, so with onlyProvince the "all" entry starts
     * selected.
     */
    public void updateCity(List<CityBean.DataBean> cityBeens) {
        if (onlyProvince) {
            cityBeens.add(0, new CityBean.DataBean(-1, "全部"));
        }
        mCityAdapter.setSelection(0);
        mCityAdapter.setNewData(cityBeens);
    }

}
