/*
 * Presenter for RentCarActivity that posts a release request through the Model's volley helper.
 * Each outcome first dismisses the attached view, then shows feedback through the given context. A
 * server success shows the response's "data" text, a failed status goes to Status.fail, and a
 * network error shows the network-error hint. If no view is attached, nothing is dismissed and no
 * message is shown.
 */
package com.example.administrator.workers.worker.rent_car.presenter;

import android.content.Context;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.example.administrator.workers.common.base.BasePresenter;
import com.example.administrator.workers.common.http.Status;
import com.example.administrator.workers.common.http.volley.Model;
import com.example.administrator.workers.common.toast.ToastFinishUtil;
import com.example.administrator.workers.common.util.HintUtil;
import com.example.administrator.workers.worker.rent_car.RentCarActivity;

import org.json.JSONObject;

public class RentCarPresenter extends BasePresenter<Model,RentCarActivity>{
    @Override
    public Model loadModel() {
        return new Model();
    }

    /**
     * The object is sent as the request body, with "release" as the request tag.
     */
    public void release(final Context context, JSONObject object){
        getiModel().volley(new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                if(Status.status(response)){
                    // Dismissing happens only while a view is attached, and any message is shown
                    // only inside that check.
                    if(getIView()!=null){
                        getIView().dismiss();
                        // The success text comes from the response's "data" field, read through
                        // Status.textnull.
                        if(context!=null) ToastFinishUtil.getInstance(context).setMessage(Status.textnull(response,"data"));
                    }
                }else{
                    if(getIView()!=null){
                        getIView().dismiss();
                        if(context!=null) Status.fail(context,response);
                    }
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if(getIView()!=null){
                    getIView().dismiss();
                    if(context!=null) HintUtil.network_error(context);
                }
            }
        },object, "http://api.farmwork.example/api/index/release","release");
    }
}
