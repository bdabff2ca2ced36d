/*
 * Requests the content of the recharge-instruction screen. When the Status check passes, the
 * reply's "data" object goes to RechargeInstructionActivity.setDate. A rejected reply is reported
 * through Status.fail and a transport error through HintUtil.network_error, each only when a
 * context was supplied.
 */
package com.example.administrator.workers.worker.mine.presenter;

import android.content.Context;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.example.administrator.workers.common.base.BasePresenter;
import com.example.administrator.workers.common.http.Status;
import com.example.administrator.workers.common.http.volley.Model;
import com.example.administrator.workers.common.util.HintUtil;
import com.example.administrator.workers.worker.mine.RechargeInstructionActivity;

import org.json.JSONObject;

public class RechargeInstructionPresenter extends BasePresenter<Model,RechargeInstructionActivity>{
    @Override
    public Model loadModel() {
        return new Model();
    }
    /**
     * The caller supplies the JSON body. On failure the view gets no callback, so whatever it
     * displayed before stays unchanged.
     */
    public void dep_sta(final Context context, JSONObject jsonObject){
        getiModel().volley(new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                if (Status.status(response)) {
                    // Read again at reply time, because the activity may be gone by then.
                    if (getIView() != null) {
                        getIView().setDate(Status.object(response, "data"));
                    }
                } else {
                    if (context != null) {
                        Status.fail(context, response);
                    }
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if (context != null) {
                    HintUtil.network_error(context);
                }
            }
        }, jsonObject, "http://workers-api.example/api/loact/dep_sta", "dep_sta");

    }
}
