/*
 * Resets a forgotten password in two steps: first request an SMS code for an 11-character phone
 * number, then submit the phone, the code and the new password twice. initView injects the views
 * and attaches a ForgetPresenter, and initData relies on both when it builds a 60-second countdown
 * on the get-code view and sets the two click handlers. The countdown starts only through the
 * public startCountdown. onStop cancels requests by tag, and onDestroy cancels the timer and
 * detaches the presenter.
 */
package com.example.administrator.workers.worker.login;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.example.administrator.workers.R;
import com.example.administrator.workers.common.base.BaseActivity;
import com.example.administrator.workers.common.base.MutualApplication;
import com.example.administrator.workers.common.timer.TimerCode;
import com.example.administrator.workers.common.toast.ToastUtil;
import com.example.administrator.workers.worker.login.presenter.ForgetPresenter;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 忘记密码
 */
public class ForgetPasswordActivity extends BaseActivity {

    @InjectView(R.id.forgetPassword)
    TextView forgetPassword;
    @InjectView(R.id.phoneEdt)
    EditText phoneEdt;
    @InjectView(R.id.setCode)
    EditText setCode;
    @InjectView(R.id.getCode)
    TextView getCode;
    @InjectView(R.id.passEdt)
    EditText passEdt;
    @InjectView(R.id.passEdtAgain)
    EditText passEdtAgain;

    private TimerCode timerCode;
    private ForgetPresenter forgetPresenter;

    public void startCountdown() {
        timerCode.start();
    }


    @Override
    protected void initData() {
        setText6_0();
        // 60000 ms total with a 1000 ms step, so a full run is sixty one-second ticks shown on the
        // get-code view.
        timerCode = new TimerCode(60000L, 1000L, getCode, this);
        forgetPassword.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Checks run in order and stop at the first failure: the trimmed phone must be
                // exactly 11 characters, the code must be non-empty, the untrimmed password must
                // be 6 to 18 characters, and both password entries must match. For example, an
                // 11-digit phone with the password "abc12" fails on length 5 with the length
                // message.
                if (phoneEdt.getText().toString().trim().length() != 11) {
                    ToastUtil.getInstance(ForgetPasswordActivity.this).setMessage("手机号格式不对");
                } else if (setCode.getText().toString().isEmpty()) {
                    ToastUtil.getInstance(ForgetPasswordActivity.this).setMessage("验证码不可为空!");
                } else if (passEdt.getText().toString().length() > 18 || passEdt.getText().toString().length() < 6) {
                    ToastUtil.getInstance(ForgetPasswordActivity.this).setMessage("密码6-18位!");
                } else if (!passEdt.getText().toString().equals(passEdtAgain.getText().toString())) {
                    ToastUtil.getInstance(ForgetPasswordActivity.this).setMessage("两次密码不一致!");
                } else {
                    JSONObject j = new JSONObject();
                    try {
                        j.put("mobile", phoneEdt.getText().toString().trim());
                        j.put("check_code", setCode.getText().toString().trim());
                        j.put("password", passEdt.getText().toString().trim());
                        j.put("repassword", passEdtAgain.getText().toString().trim());
                        // The presenter call sits inside the try, so if any put throws, the
                        // request is skipped and the exception is only logged.
                        forgetPresenter.forget(ForgetPasswordActivity.this, j);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
        //获取短信验证码
        getCode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only the trimmed phone length is checked before a code is requested; its content
                // is not validated here.
                if (phoneEdt.getText().toString().trim().length() == 11) {
                    JSONObject j = new JSONObject();
                    try {
                        j.put("mobile", phoneEdt.getText().toString().trim());
                        j.put("type", "2");
                        forgetPresenter.sendCode(ForgetPasswordActivity.this, j);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else {
                    ToastUtil.getInstance(ForgetPasswordActivity.this).setMessage("手机号格式不对");
                }
            }
        });
    }


    @Override
    protected void initView() {
        ButterKnife.inject(this);
        forgetPresenter = new ForgetPresenter();
        if (forgetPresenter != null) {
            forgetPresenter.attachView(this);
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        timerCode.cancel();
        if (forgetPresenter != null) {
            forgetPresenter.detachView();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Cancels pending requests tagged "forget" and "sendCode" on the application queue, so
        // their responses are not delivered after the activity stops.
        MutualApplication.getRequestQueue().cancelAll("forget");
        MutualApplication.getRequestQueue().cancelAll("sendCode");
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_forget_password;
    }
}
