package com.example.administrator.workers.common.http.volley;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.JsonObjectRequest;
import com.example.administrator.workers.common.base.MutualApplication;

import org.json.JSONObject;

/**
 * The one model of every presenter: posts a JSON body and hands the JSON answer to the listener.
 */
public class Model {

    //POST json 到 url，带 tag 以便 onStop 时 cancelAll(tag)
    public void volley(Response.Listener<JSONObject> listener, Response.ErrorListener errorListener,
                       JSONObject json, String url, String tag) {
        JsonObjectRequest request = new JsonObjectRequest(Request.Method.POST, url, json, listener, errorListener);
        request.setTag(tag);
        MutualApplication.getRequestQueue().add(request);
    }
}
