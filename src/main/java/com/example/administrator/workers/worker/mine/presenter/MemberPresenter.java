/*
 * Drives RechargeMemberActivity's member recharge screen through three Model.volley requests. It
 * loads the options list, then starts one of two payment orders, and passes each successful result
 * to a different view setter. All three share the same failure handling: Status.fail for a
 * rejected response and HintUtil.network_error for a network error, each only when context is
 * non-null.
 */
package com.example.administrator.workers.worker.mine.presenter;

import android.content.Context;
import android.util.Log;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.example.administrator.workers.common.base.BasePresenter;
import com.example.administrator.workers.common.http.Status;
import com.example.administrator.workers.common.http.volley.Model;
import com.example.administrator.workers.common.util.HintUtil;
import com.example.administrator.workers.worker.mine.RechargeMemberActivity;

import org.json.JSONObject;

public class MemberPresenter extends BasePresenter<Model, RechargeMemberActivity> {
    @Override
    public Model loadModel() {
        return new Model();
    }

    /**
     * Passes the data array to setList, but only while a view is attached.
     */
    public void rec_list(Context context, JSONObject obj){
        getiModel().volley(new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                if(Status.status(response)){
                    if(getIView()!=null){
                        getIView().setList(Status.jsonArray(response, "data"));
                    }
                }else{
                    if(context!=null){
                        Status.fail(context,response);
                    }
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if(context!=null){
                    HintUtil.network_error(context);
                }
            }
        }, obj, "http://api.example/api/loact/rec_list", "rec_list");
    }
    /**
     * Logs the raw response, then passes only the data object to setWechatPay.
     */
    public void wechat_pay(Context context, JSONObject obj){
        getiModel().volley(new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                Log.e("DevUser","onResponse: "+response.toString());
                if(Status.status(response)){
                    if(getIView()!=null){
                        getIView().setWechatPay(Status.object(response,"data"));
                    }
                }else{
                    if(context!=null){
                        Status.fail(context,response);
                    }
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if(context!=null){
                    HintUtil.network_error(context);
                }
            }
        },obj, "http://api.example/api/wx/wechat_pay", "amou_index");
    }

    /**
     * Logs the request body. Unlike wechat_pay, it hands the whole response to setAlipay and not
     * just its data field.
     */
    public void alipay_pay(Context context, JSONObject obj){
        Log.e("请求参数",obj.toString());
        getiModel().volley(new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                Log.e("回调","onResponse: "+response.toString());
                if(Status.status(response)){
                    if(getIView()!=null){
                        // setAlipay receives the full JSON response, so the view must read the
                        // fields it needs itself.
                        getIView().setAlipay(response);
                    }
                }else{
                    if(context!=null){
                        Status.fail(context,response);
                    }
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if(context!=null){
                    HintUtil.network_error(context);
                }
            }
        },obj, "http://api.example/api/alipay/index", "alipay_pay");
    }

}
