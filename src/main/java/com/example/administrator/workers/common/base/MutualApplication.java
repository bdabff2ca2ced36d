/*
 * Application-wide state set up once in onCreate: the singleton, the shared Volley queue with an
 * optional server rewrite, the registered WeChat API and the share API. It also keeps the live
 * activities that BaseActivity and BaseActivity1 add and remove and that exit finishes.
 */
package com.example.administrator.workers.common.base;

import android.app.Activity;
import android.app.Application;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.HurlStack;
import com.android.volley.toolbox.Volley;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.umeng.socialize.UMShareAPI;

import java.util.ArrayList;
import java.util.List;

/**
 * Application: the Volley queue, the WeChat API, the share API and the list of open activities.
 */
public class MutualApplication extends Application {

    private static final String WX_APP_ID = "YOUR_WECHAT_APP_ID";
    private static MutualApplication instance;
    /**
     * Static so Model reaches it without a context; null until onCreate runs.
     */
    private static RequestQueue requestQueue;
    public static IWXAPI mWXapi;
    public static UMShareAPI umShareAPI;
    private List<Activity> activityList = new ArrayList<>();

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        // With -Dworkers.server=http://host:port/ set, that address replaces the scheme and host
        // before "/api/" of every request (read per request); unset, URLs stay as written.
        requestQueue = Volley.newRequestQueue(this, new HurlStack(new HurlStack.UrlRewriter() {
            @Override
            public String rewriteUrl(String url) {
                String server = System.getProperty("workers.server");
                int i = url.indexOf("/api/");
                return server == null || i < 0 ? url : server.replaceAll("/+$", "") + url.substring(i);
            }
        }));
        mWXapi = WXAPIFactory.createWXAPI(this, WX_APP_ID, true);
        mWXapi.registerApp(WX_APP_ID);
        umShareAPI = UMShareAPI.get(this);
    }

    public static MutualApplication getInstance() {
        return instance;
    }

    public static RequestQueue getRequestQueue() {
        return requestQueue;
    }

    public void addActivity(Activity activity) {
        activityList.add(activity);
    }

    public void removeActivity(Activity activity) {
        activityList.remove(activity);
    }

    //退出：关闭所有 Activity
    public void exit() {
        // Loops over a copy so the list can change while activities finish without breaking the
        // loop.
        for (Activity activity : new ArrayList<>(activityList)) {
            activity.finish();
        }
        activityList.clear();
    }
}
