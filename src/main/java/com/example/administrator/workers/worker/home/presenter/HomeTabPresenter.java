/*
 * Fetches the home page list and the user record over Volley through the shared Model, and hands
 * each parsed result to the attached HomeFragment. Both requests take the same path: a good status
 * passes the "data" field to the view, while a failed status or a network error shows a message
 * through the given context.
 */
package com.example.administrator.workers.worker.home.presenter;

import android.content.Context;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.example.administrator.workers.common.base.BasePresenter;
import com.example.administrator.workers.common.http.Status;
import com.example.administrator.workers.common.http.volley.Model;
import com.example.administrator.workers.common.util.HintUtil;
import com.example.administrator.workers.worker.home.HomeFragment;

import org.json.JSONObject;

//首页Presenter
public class HomeTabPresenter extends BasePresenter<Model,HomeFragment> {

    @Override
    public Model loadModel() {
        // Supplies the Model whose volley method both requests below go through.
        return new Model();
    }

    //获取首页列表数据
    public void index(final Context context, JSONObject jsonObject){
        // Posts the body to the index endpoint with the tag "index". The response's "data" is read
        // as an array and passed to setDate.
        getiModel().volley(new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                if (Status.status(response)){
                    if (getIView()!=null){
                        getIView().setDate(Status.jsonArray(response,"data"));
                    }
                }else {
                    if (context!=null) Status.fail(context,response);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // A transport failure carries no server status, so only the generic network hint
                // is shown and the view is left untouched.
                if (context!=null) HintUtil.network_error(context);
            }
        },jsonObject, "http://api.example/api/index/index","index");
    }

    //获取用户数据
    public void user(final Context context, JSONObject jsonObject){
        // Same flow as index, but against the user endpoint with the tag "user", and "data" is
        // read as a single object for setData.
        getiModel().volley(new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                if (Status.status(response)){
                    if (getIView()!=null){
                        getIView().setData(Status.object(response,"data"));
                    }
                }else {
                    if (context!=null) Status.fail(context,response);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if (context!=null) HintUtil.network_error(context);
            }
        },jsonObject, "http://api.example/api/loact/user","user");
    }
}
