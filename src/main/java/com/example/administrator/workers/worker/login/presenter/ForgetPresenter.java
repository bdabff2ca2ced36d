/*
 * Handles the password reset screen: one request resets the password and one sends a verification
 * code. A successful reset shows a message through ToastFinishUtil using only the context, without
 * going through the view. A successful code request starts the view's countdown. In both requests,
 * a rejected response goes to Status.fail and a transport failure shows the network error hint.
 */
package com.example.administrator.workers.worker.login.presenter;

import android.content.Context;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.example.administrator.workers.common.base.BasePresenter;
import com.example.administrator.workers.common.http.Status;
import com.example.administrator.workers.common.http.volley.Model;
import com.example.administrator.workers.common.toast.ToastFinishUtil;
import com.example.administrator.workers.common.util.HintUtil;
import com.example.administrator.workers.worker.login.ForgetPasswordActivity;

import org.json.JSONObject;

public class ForgetPresenter extends BasePresenter<Model,ForgetPasswordActivity> {
    @Override
    public Model loadModel() {
        return new Model();
    }
    /**
     * The success message depends only on context being non-null, not on an attached view, so it
     * can still appear after the screen's presenter has been detached.
     */
    public  void forget(final Context context, JSONObject json){
        getiModel().volley(new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                if(Status.status(response)){
                    if(context!=null){
                        ToastFinishUtil.getInstance(context).setMessage("密码已找回!");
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
        },json,"https://api.workers.example/api/login/forget","forget");
    }

    /**
     * The countdown starts only after the server accepts the request, so a failed send leaves the
     * resend control as it was.
     */
    public  void sendCode(final Context context, JSONObject json){
        getiModel().volley(new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                if(Status.status(response)){
                    if(getIView()!=null){
                        getIView().startCountdown();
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
        },json,"http://api.workers.example/api/login/sendCode","sendCode");
    }

}
