/*
 * Uploads a new head image and reports back to UploadHeadActivity: success on an accepted reply,
 * and dismiss after a rejected reply or a transport error. Unlike the other presenters here,
 * failures are checked against the view rather than the context. As a result, the hint and the
 * dismiss call either both happen or neither does.
 */
package com.example.administrator.workers.worker.mine.presenter;

import android.content.Context;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.example.administrator.workers.common.base.BasePresenter;
import com.example.administrator.workers.common.http.Status;
import com.example.administrator.workers.common.http.volley.Model;
import com.example.administrator.workers.common.util.HintUtil;
import com.example.administrator.workers.worker.mine.UploadHeadActivity;

import org.json.JSONObject;

public class UploadHeadPresenter extends BasePresenter<Model, UploadHeadActivity> {
    @Override
    public Model loadModel() {
        return new Model();
    }

    public void mbMem_logofile(final Context context, JSONObject jsonObject) {
        getiModel().volley(new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                if (Status.status(response)) {
                    if (getIView() != null) {
                        getIView().success();
                    }
                } else {
                    // If the activity has gone, neither the failure message nor dismiss runs, and
                    // the context argument is not null-checked on this path.
                    if (getIView() != null) {
                        Status.fail(context, response);
                        getIView().dismiss();
                    }
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if (getIView() != null) {
                    HintUtil.network_error(context);
                    getIView().dismiss();
                }
            }
        }, jsonObject, "https://workers-api.example/api/loact/updimg", "updateHeadPath");
    }

}
