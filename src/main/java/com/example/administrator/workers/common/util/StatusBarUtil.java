/*
 * Sets or clears the light-status-bar flag on the decor view, changing only that bit; below 6.0
 * both calls do nothing.
 */
package com.example.administrator.workers.common.util;

import android.app.Activity;
import android.os.Build;
import android.view.View;

public class StatusBarUtil {
    //状态栏黑色字体(6.0以上)
    public static void StatusBarLightMode(Activity activity) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            View decor = activity.getWindow().getDecorView();
            decor.setSystemUiVisibility(decor.getSystemUiVisibility() | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
    }

    //状态栏白色字体(6.0以上)
    public static void StatusBarDarkMode(Activity activity) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            View decor = activity.getWindow().getDecorView();
            // AND with the inverted flag clears just that bit; the other flags stay.
            decor.setSystemUiVisibility(decor.getSystemUiVisibility() & ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
    }
}
