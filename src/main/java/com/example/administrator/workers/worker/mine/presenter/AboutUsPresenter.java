/*
 * Fetches the about-us content for AboutUsActivity through Model.volley and passes the data object
 * to the view's setData.
 */
package com.example.administrator.workers.worker.mine.presenter;

import android.content.Context;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.example.administrator.workers.common.base.BasePresenter;
import com.example.administrator.workers.common.http.Status;
import com.example.administrator.workers.common.http.volley.Model;
import com.example.administrator.workers.common.util.HintUtil;
import com.example.administrator.workers.worker.mine.AboutUsActivity;

import org.json.JSONObject;

public class AboutUsPresenter extends BasePresenter<Model, AboutUsActivity> {
    @Override
    public Model loadModel() {
        return new Model();
    }

    /**
     * On a response that Status.status accepts, setData receives the data object, but only if a
     * view is still attached. A rejected response goes to Status.fail and a network error to
     * HintUtil.network_error, and both are skipped when context is null.
     */
    public void aboutus(Context context, JSONObject obj){
        getiModel().volley(new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                if(Status.status(response)){
                    if(getIView()!=null){
                        getIView().setData(Status.object(response,"data"));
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
        },obj, "http://api.example/api/loact/aboutus", "aboutus");
    }
}
