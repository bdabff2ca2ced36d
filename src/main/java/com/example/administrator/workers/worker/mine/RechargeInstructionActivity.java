/*
 * Shows a recharge instruction page whose title and web address come from a server response.
 * initView binds the WebView and attaches a RechargeInstructionPresenter, and initData then uses
 * that presenter to send a token-only request. setDate takes a JSON object with title and url keys
 * and loads the url into the WebView. onStop cancels queued requests tagged dep_sta, and onDestroy
 * detaches the presenter.
 */
package com.example.administrator.workers.worker.mine;

import android.webkit.WebView;
import android.webkit.WebViewClient;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.example.administrator.workers.R;
import com.example.administrator.workers.common.base.BaseActivity;
import com.example.administrator.workers.common.base.MutualApplication;
import com.example.administrator.workers.common.http.Status;
import com.example.administrator.workers.common.http.volley.VolleyUtil;
import com.example.administrator.workers.worker.mine.presenter.RechargeInstructionPresenter;

import org.json.JSONObject;

public class RechargeInstructionActivity extends BaseActivity {
    @InjectView(R.id.wv_office)
    WebView wv_office;
    private RechargeInstructionPresenter rechargeInstructionPresenter;


    @Override
    protected void initData() {

        setText6_0();

        // Uses the presenter created in initView, so initView must run before this method or the
        // call throws NullPointerException.
        rechargeInstructionPresenter.dep_sta(this, VolleyUtil.bodyToken(this));

    }

    public void setDate(JSONObject jsonObject) {

        setTitle(Status.textnull(jsonObject, "title"));

        wv_office.loadUrl(Status.textnull(jsonObject, "url"));
        // The client is installed after loadUrl. Returning true after loading the url keeps
        // followed links inside this WebView rather than passing them to another app.
        wv_office.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                return true;
            }
        });

    }


    @Override
    protected void initView() {

        ButterKnife.inject(this);
        rechargeInstructionPresenter = new RechargeInstructionPresenter();
        if (rechargeInstructionPresenter != null) {
            rechargeInstructionPresenter.attachView(this);
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (rechargeInstructionPresenter != null) {
            rechargeInstructionPresenter.detachView();
        }

    }

    @Override
    protected void onStop() {
        super.onStop();
        MutualApplication.getRequestQueue().cancelAll("dep_sta");
    }


    @Override
    protected int getLayoutId() {
        return R.layout.activity_recharge_instruction;
    }
}
