/*
 * Shows an agreement page whose title and address come from the server rather than being built
 * into the app. initView injects the views and attaches a presenter, then initData sends a request
 * carrying the intent's "type" extra. When the response succeeds, the presenter calls back into
 * setDate, which sets the title and loads the page. onStop cancels requests tagged "det", the same
 * tag the presenter uses.
 */
package com.example.administrator.workers.worker.login;

import android.webkit.WebView;
import android.webkit.WebViewClient;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.example.administrator.workers.R;
import com.example.administrator.workers.common.base.BaseActivity;
import com.example.administrator.workers.common.base.MutualApplication;
import com.example.administrator.workers.common.http.Status;
import com.example.administrator.workers.common.http.volley.VolleyUtil;
import com.example.administrator.workers.worker.login.presenter.UserAgreementPresenter;

import org.json.JSONException;
import org.json.JSONObject;

public class UserAgreementActivity extends BaseActivity {

    @InjectView(R.id.wv_office)
    WebView wv_office;


    private UserAgreementPresenter userAgreementPresenter;

    private String type;


    @Override
    protected void initData() {
        // The type comes from the launching intent and is null if the caller did not set the
        // extra; it is sent to the server as is.
        type = getIntent().getStringExtra("type");

        setText6_0();

        try {
            JSONObject jsonObject = VolleyUtil.bodyToken(this);
            jsonObject.put("type",type);
            // The request depends on userAgreementPresenter, which initView creates, so initView
            // has to run before initData.
            userAgreementPresenter.protocol(this, jsonObject,"http://api.workers.example/api/share/protocol");
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    /**
     * Called by the presenter with the response's "data" object. Status.textnull is used to read
     * "title" and "url", so the page title and the first address both come from the server.
     */
    public void setDate(JSONObject jsonObject){
        setTitle(Status.textnull(jsonObject,"title"));
        wv_office.loadUrl(Status.textnull(jsonObject,"url"));
        // Returning true after loading the clicked address in the same view keeps link navigation
        // inside this WebView and out of any external browser.
        wv_office.setWebViewClient(new WebViewClient(){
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

        // The presenter is created and attached here, and onDestroy detaches it, so a response
        // that arrives later finds no view.
        userAgreementPresenter=new UserAgreementPresenter();
        if (userAgreementPresenter != null) {
            userAgreementPresenter.attachView(this);
        }
    }




    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (userAgreementPresenter != null) {
            userAgreementPresenter.detachView();
        }
    }


    @Override
    protected void onStop() {
        super.onStop();
        // Drops any agreement request still pending when the screen stops, so a late response does
        // not try to update it.
        MutualApplication.getRequestQueue().cancelAll("det");
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_user_agreement;
    }

}
