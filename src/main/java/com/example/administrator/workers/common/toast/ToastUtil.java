/*
 * Shows a short toast through a new wrapper made on each getInstance call; nothing is kept between
 * calls.
 */
package com.example.administrator.workers.common.toast;

import android.content.Context;
import android.widget.Toast;

public class ToastUtil {
    private Context context;

    private ToastUtil(Context context) {
        this.context = context;
    }

    public static ToastUtil getInstance(Context context) {
        return new ToastUtil(context);
    }

    public void setMessage(String msg) {
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }
}
