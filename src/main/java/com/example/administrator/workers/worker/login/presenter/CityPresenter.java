/*
 * Loads the province list and the city list for CityActivity over the shared Volley model. Each
 * request converts the response's "data" array into beans and hands the list to the attached view.
 * When Status.status rejects the response, Status.fail reports it to the context. Transport errors
 * show a network error hint instead. The two requests use different endpoints and the tags
 * "getProvince" and "getCity".
 */
package com.example.administrator.workers.worker.login.presenter;

import android.content.Context;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.example.administrator.workers.common.base.BasePresenter;
import com.example.administrator.workers.common.http.Status;
import com.example.administrator.workers.common.http.volley.Model;
import com.example.administrator.workers.common.util.HintUtil;
import com.example.administrator.workers.worker.login.CityActivity;
import com.example.administrator.workers.worker.login.CityBean;
import com.example.administrator.workers.worker.login.ProvinceBean;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CityPresenter extends BasePresenter<Model, CityActivity> {
    @Override
    public Model loadModel() {
        return new Model();
    }

    /**
     * On success, builds one ProvinceBean.DataBean per element of "data" from PROVINCE_ID and
     * PROVINCE_NAME, then passes the list to updateProvince.
     */
    public void getProvince(final Context context, JSONObject json) {
        getiModel().volley(new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                if (Status.status(response)) {
                    // No list is built or delivered when no view is attached, so a response that
                    // arrives after detach is dropped.
                    if (getIView() != null) {
                        List<ProvinceBean.DataBean> list = new ArrayList<>();
                        try {
                            JSONArray data = response.getJSONArray("data");
                            for (int i = 0; i < data.length(); i++) {
                                // optInt and optString fall back to 0 and an empty string when a
                                // key is missing, so an element without PROVINCE_NAME still adds a
                                // row, just with a blank name.
                                list.add(new ProvinceBean.DataBean(data.optJSONObject(i).optInt("PROVINCE_ID"), data.optJSONObject(i).optString("PROVINCE_NAME")));
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        // This runs even when "data" is missing and getJSONArray throws. In that
                        // case the view receives an empty list, or whatever rows were added before
                        // the failure.
                        getIView().updateProvince(list);
                    }
                } else {
                    if (context != null) {
                        Status.fail(context, response);
                    }
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if (context != null) {
                    HintUtil.network_error(context);
                }
            }
        }, json, "http://api.workers.example/api/login/province", "getProvince");
    }

    /**
     * Same flow as getProvince, but it reads CITY_ID and CITY_NAME and delivers the list through
     * updateCity. The caller puts the province or other filter into json.
     */
    public void getCity(final Context context, JSONObject json) {
        getiModel().volley(new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                if (Status.status(response)) {
                    if (getIView() != null) {
                        List<CityBean.DataBean> list = new ArrayList<>();
                        try {
                            JSONArray data = response.getJSONArray("data");
                            for (int i = 0; i < data.length(); i++) {
                                list.add(new CityBean.DataBean(data.optJSONObject(i).optInt("CITY_ID"), data.optJSONObject(i).optString("CITY_NAME")));
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        // Called after the try block, so a missing "data" array yields an empty
                        // city list rather than no callback.
                        getIView().updateCity(list);
                    }
                } else {
                    if (context != null) {
                        Status.fail(context, response);
                    }
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if (context != null) {
                    HintUtil.network_error(context);
                }
            }
        }, json, "http://api.workers.example/api/login/city_id", "getCity");
    }
}
