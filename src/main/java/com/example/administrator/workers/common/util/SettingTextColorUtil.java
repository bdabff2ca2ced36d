/*
 * Sets only the status-bar placeholder height, like BaseActivity.setText6_0, but for a view a
 * fragment passes, on 4.4 and later, leaving icon colour alone. view_state must be non-null with
 * layout params.
 */
package com.example.administrator.workers.common.util;

import android.content.Context;
import android.os.Build;
import android.view.ViewGroup;
import android.widget.LinearLayout;

public class SettingTextColorUtil {
    //透明状态栏下,把view_state的高度设为状态栏高度(Fragment用)
    public static void text6_0(LinearLayout view_state, Context context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            int id = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
            if (id > 0) {
                ViewGroup.LayoutParams lp = view_state.getLayoutParams();
                lp.height = context.getResources().getDimensionPixelSize(id);
                view_state.setLayoutParams(lp);
            }
        }
    }
}
