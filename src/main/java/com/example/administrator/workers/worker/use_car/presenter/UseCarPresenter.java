/*
 * Sends a rental publish request and reports the outcome as a toast. release hands the JSON body,
 * the release endpoint and the tag "release" to the model's volley call; the host activity cancels
 * requests under that tag in onStop. On a successful status the response's "data" text is shown
 * through ToastFinishUtil. Otherwise Status.fail handles the response, and a transport error shows
 * the network error hint.
 */
package com.example.administrator.workers.worker.use_car.presenter;

import android.content.Context;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.example.administrator.workers.common.base.BasePresenter;
import com.example.administrator.workers.common.http.Status;
import com.example.administrator.workers.common.http.volley.Model;
import com.example.administrator.workers.common.toast.ToastFinishUtil;
import com.example.administrator.workers.common.util.HintUtil;
import com.example.administrator.workers.worker.use_car.UserCarActivity;

import org.json.JSONObject;

/**
 * @desc     租用信息的发布
 */
public class UseCarPresenter extends BasePresenter<Model, UserCarActivity> {
    public Model loadModel() {
        return new Model();
    }

    /**
     * The callbacks use the passed context rather than the attached view, and skip all UI work
     * when that context is null.
     */
    public void release(final Context context, final JSONObject jsonObject) {
        getiModel().volley(new Response.Listener<JSONObject>() {

            public void onResponse(JSONObject response) {
                if (Status.status(response)) {
                    if (context != null) {

                        ToastFinishUtil.getInstance(context).setMessage(Status.textnull(response, "data"));
                    }
                } else {
                    if (context != null) {

                        Status.fail(context, response);
                    }
                }
            }
        }, new Response.ErrorListener() {

            public void onErrorResponse(VolleyError volleyError) {
                if (context != null) {
                    HintUtil.network_error(context);
                }
            }
        }, jsonObject, "http://api.example/api/index/release", "release");
    }

}
