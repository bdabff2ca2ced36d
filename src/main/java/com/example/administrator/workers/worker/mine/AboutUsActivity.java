/*
 * Shows an about page with a phone number, plus a full-screen popup that offers to dial it.
 * initView binds the views and attaches the presenter. initData then builds the popup, makes the
 * customer row open it, and passes the token body from VolleyUtil to the presenter's aboutus.
 * setData writes the con_hot value into both the page and the popup. onStop cancels any request
 * tagged aboutus on the shared queue.
 */
package com.example.administrator.workers.worker.mine;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.example.administrator.workers.R;
import com.example.administrator.workers.common.base.BaseActivity;
import com.example.administrator.workers.common.base.MutualApplication;
import com.example.administrator.workers.common.http.Status;
import com.example.administrator.workers.common.http.volley.VolleyUtil;
import com.example.administrator.workers.worker.mine.presenter.AboutUsPresenter;

import org.json.JSONObject;

/**
 * 关于我们的页面
 */

public class AboutUsActivity extends BaseActivity {
    @InjectView(R.id.customer)
    LinearLayout customer;
    @InjectView(R.id.phone)
    TextView phone;
    private PopupWindow popupWindow;
    private View popupWindowView;
    private TextView phonetext;
    private AboutUsPresenter aboutUsPresenter;

    @Override
    protected void initData() {
        setText6_0();
        // init must run before the click listener and setData, because both use popupWindow or
        // phonetext, which stay null until init runs.
        init();
        setTitle("关于我们");
        customer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindowShow();
            }
        });
        aboutUsPresenter.aboutus(AboutUsActivity.this, VolleyUtil.bodyToken(AboutUsActivity.this));
    }

    /**
     * 显示popupWindow
     */
    public void popupWindowShow() {
        // The activity window is dimmed to 0.6 alpha while the popup is up. The dismiss listener
        // sets it back to 1, so closing by Cancel or by a tap outside both restore it.
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.alpha = 0.6f;
        getWindow().setAttributes(params);
        // The empty BitmapDrawable gives the popup a background, which together with focus lets a
        // touch outside dismiss it.
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setFocusable(true);// 获取焦点，点击其他地方可自动关闭
        popupWindow.update();
        // The listener is set again on every show and replaces the previous one.
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                WindowManager.LayoutParams params = getWindow().getAttributes();
                params.alpha = 1f;
                getWindow().setAttributes(params);
            }
        });
        // The popup is as large as the screen (MATCH_PARENT in init) and is anchored to the decor
        // view at offset 0,0 from the top.
        popupWindow.showAtLocation(getWindow().getDecorView(), Gravity.TOP, 0, 0);
    }

    public void setData(JSONObject jsonObject){
        // Both views get the same con_hot value. phonetext was copied from phone only once, in
        // init, so it must be updated here as well.
        phonetext.setText(Status.textnull(jsonObject, "con_hot"));
        phone.setText(Status.textnull(jsonObject, "con_hot"));
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Cancels requests tagged aboutus on the shared Volley queue, so none of them delivers a
        // result after the page stops.
        MutualApplication.getRequestQueue().cancelAll("aboutus");
    }

    private void init(){
        // Inflated with no parent, because the PopupWindow is its container.
        popupWindowView = LayoutInflater.from(this).inflate(R.layout.view_popup_phone, null);
        // new一个PopupWindow
        // 参数分别是:PopupWindow的View、宽、高、是否获取焦点
        popupWindow = new PopupWindow(popupWindowView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        TextView confirm = (TextView) popupWindowView.findViewById(R.id.confirm);
        TextView cancel = (TextView) popupWindowView.findViewById(R.id.cancel);
        phonetext = (TextView) popupWindowView.findViewById(R.id.phone);
        // In initData this runs before the aboutus request is sent, so the value comes from the
        // layout. setData replaces it later.
        phonetext.setText(phone.getText().toString());
        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // ACTION_DIAL opens the dialer with the number filled in but does not place the
                // call. The number is read from phone, not phonetext, at the moment of the click.
                Intent intent = new Intent(
                        Intent.ACTION_DIAL, Uri.parse("tel:" + phone.getText().toString().trim()));
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
            }
        });
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });



    }

    @Override
    protected void initView() {
        ButterKnife.inject(this);
        // The presenter must be attached here, before initData sends its request through it, and
        // it is detached in onDestroy.
        aboutUsPresenter = new AboutUsPresenter();
        if (aboutUsPresenter != null) {
            aboutUsPresenter.attachView(this);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (aboutUsPresenter != null) {
            aboutUsPresenter.detachView();
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_about_us;
    }
}
