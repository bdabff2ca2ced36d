/*
 * Loads the recruitment list for JobWantFragment and records a phone-number view, each through the
 * Model's volley call with its own pair of callbacks. getList hands data.list, the caller's type
 * and data.is_member to the fragment's setDate. see_phone only asks the fragment to refresh on
 * success. Server failures go to Status.fail and transport errors to the network error hint, each
 * only when the context is non-null.
 */
package com.example.administrator.workers.worker.job_want.presenter;

import android.content.Context;
import android.util.Log;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.example.administrator.workers.common.base.BasePresenter;
import com.example.administrator.workers.common.http.Status;
import com.example.administrator.workers.common.http.volley.Model;
import com.example.administrator.workers.common.util.HintUtil;
import com.example.administrator.workers.worker.job_want.JobWantFragment;

import org.json.JSONObject;

/**
 * 我要招人的fragment的P
 */
public class JobWantTabPresenter extends BasePresenter<Model, JobWantFragment> {
    @Override
    public Model loadModel() {
        return new Model();
    }

    /**
     * The type argument is never sent to the server; it is captured by the listener and returned
     * unchanged to setDate, so the fragment can tell which kind of load the list belongs to.
     */
    public void getList(final Context context, final JSONObject j, final int type){
        Log.d("首页数据1--",j.toString());
        getiModel().volley(new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                if (Status.status(response)){
                    // The view is fetched when the response arrives and the result is dropped if
                    // it is null, so a reply that lands with no view attached updates nothing.
                    if (getIView()!=null){
                        Log.d("首页数据--",response.toString());
                        getIView().setDate(Status.jsonArray(Status.object(response,"data"),"list"),type,Status.textnull(Status.object(response,"data"),"is_member"));
                    }
                }else {
                    if (context!=null){
                        Status.fail(context,response);
                    }
                }
            }

        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if (context!=null){
                    HintUtil.network_error(context);
                }
            }
        },j,"http://api.workers.example/api/index/recruitment", "comment");
    }

    /**
     * Sent with the tag "see_phone". On success the whole list is refreshed through the fragment's
     * onRefresh rather than one row being updated.
     */
    public void see_phone(final Context context, JSONObject j){
        getiModel().volley(new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                if (Status.status(response)){
                    if (getIView()!=null){
                        getIView().onRefresh();
                    }
                }else {
                    if (context!=null){
                        Status.fail(context,response);
                    }
                }
            }

        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if (context!=null){
                    HintUtil.network_error(context);
                }
            }
        },j,"http://api.workers.example/api/index/see_phone", "see_phone");
    }
}
