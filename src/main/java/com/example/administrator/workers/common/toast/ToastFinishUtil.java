/*
 * Each getInstance makes a new object; setMessage shows a short toast, then finishes the context
 * only if it is an Activity, otherwise it just toasts.
 */
package com.example.administrator.workers.common.toast;

import android.app.Activity;
import android.content.Context;
import android.widget.Toast;

//提示后关闭当前 Activity（提交成功后使用）
public class ToastFinishUtil {
    private Context context;

    private ToastFinishUtil(Context context) {
        this.context = context;
    }

    public static ToastFinishUtil getInstance(Context context) {
        return new ToastFinishUtil(context);
    }

    public void setMessage(String msg) {
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
        if (context instanceof Activity) {
            ((Activity) context).finish();
        }
    }
}
