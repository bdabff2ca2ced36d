/*
 * Loads the data behind the sharing screen with one request. The reply is logged and checked with
 * Status, and on success its "data" object is passed to SharingPromotionActivity.setData. Failures
 * go either to Status.fail or to the network-error hint, and neither path touches the view.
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
import com.example.administrator.workers.worker.mine.SharingPromotionActivity;

import org.json.JSONObject;

public class RecommendationPresenter extends BasePresenter<Model, SharingPromotionActivity> {
    @Override
    public Model loadModel() {
        return new Model();
    }

    public void tshare(final Context context, JSONObject jsonObject) {
        getiModel().volley(new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                // The whole reply is logged before the status check, so rejected replies are
                // logged as well.
                Log.e("TestUser", "onResponse: "+response.toString() );
                if (Status.status(response)) {
                    // Skipped silently if the activity was detached while the request was running.
                    if (getIView() != null) {
                        getIView().setData(Status.object(response, "data"));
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
                // Only transport-level errors reach this point; a reply the server rejects is
                // handled by Status.fail above.
                if (context != null) {
                    HintUtil.network_error(context);
                }
            }
        }, jsonObject, "http://workers-api.example/api/loact/tshare", "loact_tshare");
    }
}
