/*
 * Treats a call within one second of the last accepted call as a repeat; the static timestamp is
 * shared by all callers, and refused calls leave it unchanged.
 */
package com.example.administrator.workers.common.util;

public class SubmitUtil {
    public static long lastClickTime = 0;
    public static final int FAST_CLICK_DELAY_TIME = 1000;  // 快速点击间隔

    //判断快速多次点击
    public static boolean clickTes() {
        boolean b = false;
        if (System.currentTimeMillis() - lastClickTime < FAST_CLICK_DELAY_TIME) {
            b = true;
        } else {
            lastClickTime = System.currentTimeMillis();
        }
        return b;
    }
}
