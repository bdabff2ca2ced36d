/*
 * Each call wraps the activity anew; setMessage shows a short toast and starts LoginActivity on
 * top, leaving the current activity beneath it.
 */
package com.example.administrator.workers.common.toast;

import android.app.Activity;
import android.content.Intent;
import android.widget.Toast;

import com.example.administrator.workers.worker.login.LoginActivity;

//登录失效：提示后打开登录页
public class ToastLoginUtil {
    private Activity activity;

    private ToastLoginUtil(Activity activity) {
        this.activity = activity;
    }

    public static ToastLoginUtil getInstance(Activity activity) {
        return new ToastLoginUtil(activity);
    }

    public void setMessage(String msg) {
        Toast.makeText(activity, msg, Toast.LENGTH_SHORT).show();
        activity.startActivity(new Intent(activity, LoginActivity.class));
    }
}
