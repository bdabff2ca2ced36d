/*
 * Sends the personal-data screen's three requests through the shared Model and routes each result
 * back to the attached PersonalDataActivity. Every method follows the same path. The caller builds
 * the JSON body and Model.volley sends it. If the Status check passes, the view gets either the
 * reply's data or the caller's own arguments. A rejected reply is shown with Status.fail, and a
 * transport error shows the network-error hint. The view is looked up again inside each callback,
 * so a screen that is detached before the reply arrives gets no update.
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
import com.example.administrator.workers.worker.mine.PersonalDataActivity;

import org.json.JSONObject;

public class PersonalDataPresenter extends BasePresenter<Model, PersonalDataActivity> {
    @Override
    public Model loadModel() {
        return new Model();
    }

    /**
     * Fetches the profile. On success the reply's "data" object goes to setData; on failure the
     * view is never called.
     */
    public void user(final Context context, JSONObject jsonObject) {
        getiModel().volley(new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                if (Status.status(response)) {
                    // The activity may have been detached while the request was in flight, so the
                    // view is fetched and checked at reply time.
                    if (getIView() != null) {
                        getIView().setData(Status.object(response, "data"));
                    }
                } else {
                    // The context captured at call time may be null; in that case the failure
                    // message is skipped instead of being shown.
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
        }, jsonObject, "http://workers-api.example/api/loact/user", "userS");
    }

    /**
     * The reply body is ignored on success. The view receives the same type the caller passed, so
     * the body and type must agree.
     */
    public void updsex(final Context context, JSONObject jsonObject, final int type) {
        getiModel().volley(new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                if (Status.status(response)) {
                    if (getIView() != null) {
                        getIView().updsex(type);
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
        }, jsonObject, "http://workers-api.example/api/loact/updsex", "updsex");
    }
    /**
     * The text and id reach updcity only after the server accepts the change, so on failure the
     * screen keeps its previous city.
     */
    public void updcity(final Context context, JSONObject jsonObject, final String text, final String id) {
        getiModel().volley(new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                if (Status.status(response)) {
                    Log.d("切换地址",response.toString());
                    if (getIView() != null) {
                        getIView().updcity(text,id);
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
        }, jsonObject, "http://workers-api.example/api/loact/updcity", "updcity");
    }
}
