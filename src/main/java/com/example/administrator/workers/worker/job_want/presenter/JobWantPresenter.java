/*
 * Posts a job release and reports the server's answer to the user, pairing a new Model with the
 * JobWantActivity view through BasePresenter. release passes the caller's JSON body, the endpoint
 * and the request tag "release" to the Model's volley call, and then one callback runs. A success
 * status shows the response's "data" text as a toast, a failure status goes to Status.fail, and a
 * transport error shows the network error hint.
 */
package com.example.administrator.workers.worker.job_want.presenter;

import android.content.Context;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.example.administrator.workers.common.base.BasePresenter;
import com.example.administrator.workers.common.http.Status;
import com.example.administrator.workers.common.http.volley.Model;
import com.example.administrator.workers.common.toast.ToastFinishUtil;
import com.example.administrator.workers.common.util.HintUtil;
import com.example.administrator.workers.worker.job_want.JobWantActivity;

import org.json.JSONObject;

/**
 * 我要招人的P
 */
public class JobWantPresenter extends BasePresenter<Model,JobWantActivity>{
    @Override
    public Model loadModel() {
        return new Model();
    }

    /**
     * The context is captured for both callbacks and checked for null in each, so passing null
     * drops all user feedback without stopping the request.
     */
    public void release(final Context context, JSONObject j){
        getiModel().volley(new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                if (Status.status(response)){
                    if (context!=null){
                        ToastFinishUtil.getInstance(context).setMessage(Status.textnull(response,"data"));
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
        },j,"http://api.workers.example/api/index/release", "release");
    }
}
