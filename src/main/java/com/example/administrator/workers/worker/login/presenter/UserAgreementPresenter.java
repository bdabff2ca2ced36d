/*
 * Fetches an agreement page description for UserAgreementActivity from whatever address the caller
 * passes in. On success it hands the "data" object to setDate; on failure it reports through the
 * context.
 */
package com.example.administrator.workers.worker.login.presenter;

import android.content.Context;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.example.administrator.workers.common.base.BasePresenter;
import com.example.administrator.workers.common.http.Status;
import com.example.administrator.workers.common.http.volley.Model;
import com.example.administrator.workers.common.util.HintUtil;
import com.example.administrator.workers.worker.login.UserAgreementActivity;

import org.json.JSONObject;

public class UserAgreementPresenter extends BasePresenter<Model,UserAgreementActivity> {

    @Override
    public Model loadModel() {
        return new Model();
    }

    /**
     * The request is tagged "det", the string the activity's onStop passes to cancelAll, so
     * stopping the screen drops a pending request.
     */
    public void protocol(final Context context, JSONObject json, String url){
        getiModel().volley(new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                if(Status.status(response)){
                    // The view is detached in the activity's onDestroy, so a late reply is ignored
                    // here instead of touching a destroyed WebView.
                    if(getIView()!=null){
                        getIView().setDate(Status.object(response,"data"));
                    }
                }else{
                    if(context!=null){
                        Status.fail(context, response);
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
        },json,url,"det");
    }

}
