/*
 * Collects feedback text and sends it through FeedPresenter. A commit click trims the field, adds
 * it as content to the token body from VolleyUtil, and passes the result to the presenter's
 * release. onStop cancels requests tagged suggestions, and the presenter is attached in initView
 * and detached in onDestroy.
 */
package com.example.administrator.workers.worker.mine;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.example.administrator.workers.R;
import com.example.administrator.workers.common.base.BaseActivity;
import com.example.administrator.workers.common.base.MutualApplication;
import com.example.administrator.workers.common.http.volley.VolleyUtil;
import com.example.administrator.workers.common.toast.ToastUtil;
import com.example.administrator.workers.worker.mine.presenter.FeedPresenter;

import org.json.JSONException;
import org.json.JSONObject;

public class FeedbackActivity extends BaseActivity {
    @InjectView(R.id.commit)
    TextView commit;
    @InjectView(R.id.content)
    EditText content;
    private FeedPresenter feedPresenter;

    @Override
    protected void initData() {
        setText6_0();
        setTitle("意见反馈");
        commit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty or blank field only shows a toast, and nothing is sent.
                if (content.getText().toString().trim().isEmpty()){
                    ToastUtil.getInstance(FeedbackActivity.this).setMessage("请填写反馈内容在提交!");
                }else {
                    try {
                        // The trimmed text goes in as content, so "  slow  " is sent as "slow". If
                        // put throws, the stack trace is printed and release is not called for
                        // that click.
                        JSONObject jsonObject = VolleyUtil.bodyToken(FeedbackActivity.this);
                        jsonObject.put("content",content.getText().toString().trim());
                        feedPresenter.release(FeedbackActivity.this,jsonObject);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Cancels requests tagged suggestions on the shared queue, so a submission still pending
        // when the page stops never delivers its result.
        MutualApplication.getRequestQueue().cancelAll("suggestions");
    }

    @Override
    protected void initView() {
        ButterKnife.inject(this);
        // Attached here so it is ready before the commit listener set up in initData calls
        // release.
        feedPresenter = new FeedPresenter();
        if (feedPresenter != null){
            feedPresenter.attachView(this);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (feedPresenter != null){
            feedPresenter.detachView();
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_feedback;
    }
}
