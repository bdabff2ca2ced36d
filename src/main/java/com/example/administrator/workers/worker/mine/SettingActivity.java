/*
 * Settings screen that shows the current cache size, opens the account security, feedback and
 * about pages, logs the user out, and clears caches after a confirmation. initView binds the
 * views. initData sets the title, fills the cache label, wires the row listeners and finally
 * builds the confirmation popup once in initclear. popupWindowShowclear dims the window and shows
 * that popup, and the popup's dismiss listener restores full opacity. Confirming clears the caches
 * and recomputes the size label.
 */
package com.example.administrator.workers.worker.mine;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.example.administrator.workers.R;
import com.example.administrator.workers.common.base.BaseActivity;
import com.example.administrator.workers.common.util.ClearCacheUtil;
import com.example.administrator.workers.common.util.HintUtil;
import com.example.administrator.workers.common.util.UserInfoUtil;
import com.example.administrator.workers.worker.login.LoginActivity;

public class SettingActivity extends BaseActivity {

    @InjectView(R.id.logout)
    TextView logout;
    @InjectView(R.id.Account_security)
    LinearLayout Account_security;
    @InjectView(R.id.Feedback)
    LinearLayout Feedback;
    @InjectView(R.id.about_us)
    LinearLayout about_us;
    @InjectView(R.id.cache)
    TextView cache;
    @InjectView(R.id.clear_image)
    LinearLayout clear_image;

    @Override
    protected void initData() {

        setText6_0();
        setTitle("设置");

        // getTotalCacheSize may throw; the failure is only logged, and the label keeps its text
        // from the layout.
        try {
            cache.setText(ClearCacheUtil.getTotalCacheSize(this));
        } catch (Exception e) {
            e.printStackTrace();
        }

        logout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clears the stored user by passing null, then opens LoginActivity without
                // finishing this screen.
                UserInfoUtil.getInstance().setUser(null,SettingActivity.this);

                startActivity(new Intent(SettingActivity.this,LoginActivity.class));

            }
        });
        Account_security.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(SettingActivity.this,AccountSecurityActivity.class));
            }
        });
        Feedback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(SettingActivity.this,FeedbackActivity.class));
            }
        });
        about_us.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(SettingActivity.this,AboutUsActivity.class));
            }
        });


        clear_image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindowShowclear();
            }
        });


        // Must run before the user can tap clear_image, because popupWindowShowclear uses
        // popupWindowclear directly; running it at the end of initData ensures this.
        initclear();
    }

    private View popupWindowViewclear;
    private PopupWindow popupWindowclear;
    public void popupWindowShowclear() {

        // Sets the window alpha to 0.6 to dim the screen behind the popup, and onDismiss sets it
        // back to 1.
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.alpha = 0.6f;
        getWindow().setAttributes(params);
        // A non-null background combined with focusable also lets Back close the popup, and update
        // applies these settings to the popup. Each call sets a new dismiss listener that replaces
        // the previous one.
        popupWindowclear.setBackgroundDrawable(new BitmapDrawable());//点击空白处消失
        popupWindowclear.setFocusable(true);
        popupWindowclear.update();
        popupWindowclear.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                WindowManager.LayoutParams params = getWindow().getAttributes();
                params.alpha = 1f;
                getWindow().setAttributes(params);
            }
        });
        popupWindowclear.showAtLocation(getWindow().getDecorView(), Gravity.TOP, 0, 0);  //这个View不是popupWindowView是popupWindow的parent
    }


    private void initclear() {

        popupWindowViewclear = LayoutInflater.from(this).inflate(R.layout.view_popup_clear, null);
        // Full-screen popup, made focusable by the last constructor argument. The view was
        // inflated with a null parent, so the root layout params from the XML are not applied.
        popupWindowclear = new PopupWindow(popupWindowViewclear, RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT, true);

        TextView textpopup = (TextView) popupWindowViewclear.findViewById(R.id.textpopup);
        textpopup.setText("确认清除缓存？");

        TextView yes = (TextView) popupWindowViewclear.findViewById(R.id.yes);

        // Dismisses first, which restores the window alpha. It then clears the general caches,
        // HintUtil's data and the image cache, and recomputes the size label so it shows what
        // remains.
        yes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindowclear.dismiss();
                ClearCacheUtil.clearAllCache(SettingActivity.this);
                HintUtil.clearcache(SettingActivity.this);
                ClearCacheUtil.clearImageAllCache(SettingActivity.this);

                try {
                    cache.setText(ClearCacheUtil.getTotalCacheSize(SettingActivity.this));
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });

        TextView no = (TextView) popupWindowViewclear.findViewById(R.id.no);

        no.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindowclear.dismiss();
            }
        });


    }

    @Override
    protected void initView() {

        // Binds the annotated fields that initData uses, so this method must run before it.
        ButterKnife.inject(this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_setting;
    }

}
