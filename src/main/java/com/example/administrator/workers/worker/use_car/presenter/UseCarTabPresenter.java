/*
 * Serves a list tab: getList fetches from the recruitment endpoint, and see_phone posts to the
 * see_phone endpoint. Both pass the body to the model's volley call and handle three outcomes the
 * same way. A successful status reaches the attached UseCarFragment, a failed status goes to
 * Status.fail, and a transport error shows the network error hint. Success touches the fragment
 * only while one is attached, whereas the failure hints only need a non-null context.
 */
package com.example.administrator.workers.worker.use_car.presenter;

import android.content.Context;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.example.administrator.workers.common.base.BasePresenter;
import com.example.administrator.workers.common.http.Status;
import com.example.administrator.workers.common.http.volley.Model;
import com.example.administrator.workers.common.util.HintUtil;
import com.example.administrator.workers.worker.use_car.UseCarFragment;

import org.json.JSONObject;

/**
 * @desc     tab的展示
 */
public class UseCarTabPresenter extends BasePresenter<Model,UseCarFragment>{
    public Model loadModel() {
        return new Model();
    }

    /**
     * type is not added to the request; it is handed back unchanged to setDate together with the
     * result.
     */
    public void getList(final Context context, final JSONObject jsonObject, final int type) {
        getiModel().volley(new Response.Listener<JSONObject>() {
            public void onResponse(JSONObject response) {
                if (Status.status(response)) {
                    if (getIView()!=null){
                        // Reads the "list" array and the "is_member" text from the response's
                        // "data" object and passes both to setDate, along with the caller's type.
                        getIView().setDate(Status.jsonArray(Status.object(response,"data"),"list"),type,Status.textnull(Status.object(response,"data"),"is_member"));

                    }
                } else {
                    if (context != null) {

                        Status.fail(context,response);
                    }
                }
            }
        }, new Response.ErrorListener() {

            public void onErrorResponse(VolleyError volleyError) {
                if (context != null) {
                    HintUtil.network_error(context);
                }
            }
        }, jsonObject, "http://api.example/api/index/recruitment", "comment");
    }
    public void see_phone(final Context context, final JSONObject jsonObject) {
        getiModel().volley(new Response.Listener<JSONObject>() {
            public void onResponse(JSONObject response) {
                if (Status.status(response)) {
                    if (getIView()!=null){
                        // A successful see_phone call only triggers the fragment's onRefresh;
                        // nothing from this response's body is passed on.
                        getIView().onRefresh();
                    }
                } else {
                    if (context != null) {

                        Status.fail(context,response);
                    }
                }
            }
        }, new Response.ErrorListener() {

            public void onErrorResponse(VolleyError volleyError) {
                if (context != null) {
                    HintUtil.network_error(context);
                }
            }
        }, jsonObject, "http://api.example/api/index/see_phone", "see_phone");
    }
}
