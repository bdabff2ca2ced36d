/*
 * Base for the plain activities. onCreate sets the subclass layout, registers with
 * MutualApplication, then calls initView and initData, and onDestroy unregisters. It also mirrors
 * the title into an optional title_bar view and sizes an optional status-bar placeholder with dark
 * icons on 6.0+. Runtime permission requests are wrapped so one callback, held in a field until
 * onRequestPermissionsResult, reports granted or denied.
 */
package com.example.administrator.workers.common.base;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.example.administrator.workers.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Activity base: setContentView(getLayoutId()), then initView and initData, in that order.
 * Every activity is registered with MutualApplication so that exit() can close them all.
 */
public abstract class BaseActivity extends Activity {

    /**
     * Request code that onRequestPermissionsResult matches; answers with other codes leave the
     * callback untouched.
     */
    private static final int REQUEST_PERMISSIONS = 1000;
    /**
     * Only one request is tracked: a second requestPermissions before the answer replaces this
     * callback, and it is cleared once answered.
     */
    private RequestPermissionCallBack permissionCallBack;

    public interface RequestPermissionCallBack {
        void granted();

        void denied();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before initView so findViewById there finds its views.
        setContentView(getLayoutId());
        MutualApplication.getInstance().addActivity(this);
        initView();
        initData();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        MutualApplication.getInstance().removeActivity(this);
    }

    //无标题栏主题：setTitle 的标题显示在布局的 title_bar 中
    @Override
    protected void onTitleChanged(CharSequence title, int color) {
        super.onTitleChanged(title, color);
        TextView titleBar = findViewById(R.id.title_bar);
        if (titleBar != null) {
            titleBar.setText(title);
        }
    }

    protected abstract int getLayoutId();

    protected abstract void initView();

    protected abstract void initData();

    //状态栏占位 view_state 设为状态栏高度，6.0 以上状态栏黑色字体
    protected void setText6_0() {
        View view_state = findViewById(R.id.view_state);
        // getIdentifier returns 0 when the system has no such dimension, which skips the resize.
        int id = getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (view_state != null && id > 0) {
            ViewGroup.LayoutParams lp = view_state.getLayoutParams();
            lp.height = getResources().getDimensionPixelSize(id);
            view_state.setLayoutParams(lp);
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            View decor = getWindow().getDecorView();
            decor.setSystemUiVisibility(decor.getSystemUiVisibility() | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
    }

    //申请权限：全部已有或全部授予时 granted()，否则 denied()
    public void requestPermissions(Activity activity, String[] permissions, RequestPermissionCallBack callBack) {
        List<String> need = new ArrayList<>();
        // Below 6.0 nothing is collected, so granted() runs at once.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            for (String permission : permissions) {
                if (activity.checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
                    need.add(permission);
                }
            }
        }
        if (need.isEmpty()) {
            callBack.granted();
        } else {
            permissionCallBack = callBack;
            activity.requestPermissions(need.toArray(new String[0]), REQUEST_PERMISSIONS);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode != REQUEST_PERMISSIONS || permissionCallBack == null) {
            return;
        }
        RequestPermissionCallBack callBack = permissionCallBack;
        // Cleared before the callback runs, so the callback can start a new request without losing
        // it.
        permissionCallBack = null;
        for (int result : grantResults) {
            if (result != PackageManager.PERMISSION_GRANTED) {
                callBack.denied();
                return;
            }
        }
        // An empty result array counts as denied; [granted, denied] already stopped in the loop
        // with denied().
        if (grantResults.length > 0) {
            callBack.granted();
        } else {
            callBack.denied();
        }
    }
}
