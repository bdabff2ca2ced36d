/*
 * Modal loading dialog; touches outside do not close it, the back key still can.
 */
package com.example.administrator.workers.common.util;

import android.app.Dialog;
import android.content.Context;

import com.example.administrator.workers.R;

/**
 * 加载中弹窗
 */
public class Loading extends Dialog {
    public Loading(Context context, int themeResId) {
        super(context, themeResId);
        setContentView(R.layout.dialog_loading);
        setCanceledOnTouchOutside(false);
    }
}
