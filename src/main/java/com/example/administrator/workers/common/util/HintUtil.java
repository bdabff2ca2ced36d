/*
 * Each method shows one fixed short toast through a fresh ToastUtil.
 */
package com.example.administrator.workers.common.util;

import android.content.Context;

import com.example.administrator.workers.common.toast.ToastUtil;

//固定提示
public class HintUtil {

    public static void network_error(Context context) {
        ToastUtil.getInstance(context).setMessage("网络连接失败，请检查网络!");
    }

    public static void searchnull(Context context) {
        ToastUtil.getInstance(context).setMessage("请输入搜索内容!");
    }

    public static void clearcache(Context context) {
        ToastUtil.getInstance(context).setMessage("缓存已清除!");
    }
}
