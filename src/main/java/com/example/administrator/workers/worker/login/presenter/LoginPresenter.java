/*
 * Drives LoginActivity's two ways of signing in, with a password or with a verification code, plus
 * sending that code. Both login requests pass the response's "data" object, extracted through
 * Status.object, to the view's save method. sendCode starts the countdown when the server accepts
 * it. Each request checks Status.status first: a rejected response goes to Status.fail with the
 * context, and a transport error shows the network error hint. The tags "login", "codelogin" and
 * "sendCode" separate the three requests.
 */
package com.example.administrator.workers.worker.login.presenter;

import android.content.Context;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.example.administrator.workers.common.base.BasePresenter;
import com.example.administrator.workers.common.http.Status;
import com.example.administrator.workers.common.http.volley.Model;
import com.example.administrator.workers.common.util.HintUtil;
import com.example.administrator.workers.worker.login.LoginActivity;

import org.json.JSONObject;

public class LoginPresenter extends BasePresenter<Model, LoginActivity> {

    @Override
    public Model loadModel() {
        return new Model();
    }

    /**
     * Password login. The view must save the data, so nothing is stored when the view has been
     * detached before the reply arrives.
     */
    public void login(final Context context, JSONObject json) {
        getiModel().volley(new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                if (Status.status(response)) {
                    if (getIView() != null) {
                        getIView().save(Status.object(response, "data"));    //保存数据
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
        }, json, "https://api.workers.example/api/login/passlogin", "login");
    }

    /**
     * Code login, handled exactly like login; only the endpoint and the tag differ. The caller
     * supplies the phone number and code fields in json.
     */
    public void codelogin(final Context context, JSONObject json) {
        getiModel().volley(new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                if (Status.status(response)) {
                    if (getIView() != null) {
                        getIView().save(Status.object(response, "data"));    //保存数据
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
        }, json, "http://api.workers.example/api/login/codelogin", "codelogin");
    }

    /**
     * Starting the countdown only on success means the user can retry right away when the server
     * rejects the request or the network fails.
     */
    public void sendCode(final Context context, JSONObject json) {
        getiModel().volley(new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                if (Status.status(response)) {
                    if (getIView() != null) {
                        getIView().startCountdown();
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
        }, json, "http://api.workers.example/api/login/sendCode", "sendCode");
    }

}
