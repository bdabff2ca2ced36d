/*
 * Manages MineReleaseActivity's list of posted recruit entries through Model.volley. It loads a
 * page of entries, changes an entry, or deletes one. Both change and recruit_del finish by calling
 * the view's onRefresh, so the list is reloaded after any change on the server.
 */
package com.example.administrator.workers.worker.mine.presenter;

import android.content.Context;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.example.administrator.workers.common.base.BasePresenter;
import com.example.administrator.workers.common.http.Status;
import com.example.administrator.workers.common.http.volley.Model;
import com.example.administrator.workers.common.toast.ToastUtil;
import com.example.administrator.workers.common.util.HintUtil;
import com.example.administrator.workers.worker.mine.MineReleaseActivity;

import org.json.JSONObject;

public class MineReleasePresenter extends BasePresenter<Model, MineReleaseActivity> {
    @Override
    public Model loadModel() {
        return new Model();
    }

    /**
     * type is not sent with the request; it is passed unchanged to setDate with the data array, so
     * the view knows which list the result belongs to.
     */
    public void getList(Context context, JSONObject obj, final int type){
        getiModel().volley(new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                if(Status.status(response)){
                    if(getIView()!=null){
                        getIView().setDate(Status.jsonArray(response,"data"),type);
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
        },obj, "http://api.example/api/recruit/index", "recruit_index");
    }
    public void change(Context context, JSONObject obj){
        getiModel().volley(new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                if(Status.status(response)){
                    if(getIView()!=null){
                        // The server's data text is shown as a toast, and the list is then
                        // refreshed. Both steps run only while a view is attached.
                        ToastUtil.getInstance(context).setMessage(Status.textnull(response,"data"));
                        getIView().onRefresh();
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
        },obj, "http://api.example/api/recruit/change", "change");
    }
    /**
     * A successful delete only refreshes the list and shows no message; a failed one goes to
     * Status.fail.
     */
    public void recruit_del(Context context, JSONObject obj){
        getiModel().volley(new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                if(Status.status(response)){
                    if(getIView()!=null){
                        getIView().onRefresh();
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
        },obj, "http://api.example/api/recruit/del", "recruit_del");
    }
}
