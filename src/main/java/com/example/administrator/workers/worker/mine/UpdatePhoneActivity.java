/*
 * Changes the account's phone number in two steps through UpdatePhonePresenter. getCode requests a
 * code by sending the mobile with type "3", and yes sends the mobile and code with the token body.
 * Both handlers require 11 trimmed characters and a number different from the stored one. success
 * writes the new number into the stored UserBean. initView must run before initData, because the
 * handlers use the presenter it creates.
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
import com.example.administrator.workers.common.timer.TimerCode;
import com.example.administrator.workers.common.toast.ToastFinishUtil;
import com.example.administrator.workers.common.toast.ToastUtil;
import com.example.administrator.workers.common.util.UserBean;
import com.example.administrator.workers.common.util.UserInfoUtil;
import com.example.administrator.workers.worker.mine.presenter.UpdatePhonePresenter;

import org.json.JSONException;
import org.json.JSONObject;

public class UpdatePhoneActivity extends BaseActivity {

    @InjectView(R.id.yes)
    TextView yes;
    @InjectView(R.id.phoneEdit)
    EditText phoneEdit;
    @InjectView(R.id.setCode)
    EditText setCode;
    @InjectView(R.id.getCode)
    TextView getCode;
    private UpdatePhonePresenter updatePhonePresenter;
    /**
     * Created in initData and cancelled in onDestroy, so onDestroy relies on initData having run.
     */
    private TimerCode timerCode;

    @Override
    protected int getLayoutId(){
    return R.layout.activity_update_phone;
    }
    @Override
    protected void initData() {
        setText6_0();
        this.setTitle("修改手机号");
        // 60000 ms counting down in 1000 ms steps, which gives 60 one-second ticks shown on
        // getCode. It is started only from startCountdown, not by the click itself.
        timerCode=new TimerCode(60000L,1000L,getCode,UpdatePhoneActivity.this);
        getCode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the length is checked, after trimming the ends. For example, "138 0000
                // 0000" has 13 characters and is rejected, while any 11 characters pass.
                if(phoneEdit.getText().toString().trim().length()!=11){
                    ToastUtil.getInstance(UpdatePhoneActivity.this).setMessage("手机号格式不正确!");
                }else {
                    // The current number is read from UserBean.getMobile(), the same field success
                    // writes the new number to.
                    if(phoneEdit.getText().toString().trim().equals(UserInfoUtil.getInstance().getUser(UpdatePhoneActivity.this).getMobile())){
                        ToastUtil.getInstance(UpdatePhoneActivity.this).setMessage("手机号与原手机号一致");
                    }else {
                        // The code request is a plain JSONObject without the token body, unlike
                        // the body that yes sends.
                        JSONObject jsonObject=new JSONObject();
                        try {
                            jsonObject.put("mobile",phoneEdit.getText().toString().trim() );
                            jsonObject.put("type","3");
                            updatePhonePresenter.sendCode(UpdatePhoneActivity.this,jsonObject);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    }
                }
            }
        });
        yes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(phoneEdit.getText().toString().trim().length()!=11){
                    ToastUtil.getInstance(UpdatePhoneActivity.this).setMessage("手机号格式不正确!");
                }else {
                    if(phoneEdit.getText().toString().trim().equals(UserInfoUtil.getInstance().getUser(UpdatePhoneActivity.this).getMobile())){
                        ToastUtil.getInstance(UpdatePhoneActivity.this).setMessage("手机号与原手机号一致");
                    }else {
                        // Emptiness is checked on the untrimmed code, so "  " passes this check
                        // and "" is sent after trimming.
                        if(setCode.getText().toString().isEmpty()){
                            ToastUtil.getInstance(UpdatePhoneActivity.this).setMessage("验证码不可为空!");
                        }else {
                            try {
                                JSONObject jsonObject = VolleyUtil.bodyToken(UpdatePhoneActivity.this);
                                jsonObject.put("mobile", phoneEdit.getText().toString().trim());
                                jsonObject.put("code", setCode.getText().toString().trim());
                                updatePhonePresenter.updphone(UpdatePhoneActivity.this, jsonObject);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }

                    }
                }
            }
        });
    }
    /**
     * Starts the 60-second countdown on getCode. Nothing in this class calls it, and the click
     * handler does not start it.
     */
    public void startCountdown(){
        timerCode.start();
    }
    public void success() {
        UserBean user=UserInfoUtil.getInstance().getUser(UpdatePhoneActivity.this);
        // Reads phoneEdit again when success runs. If the field changed after submitting, that
        // newer text is what gets stored.
        user.setMobile(phoneEdit.getText().toString().trim());
        UserInfoUtil.getInstance().setUser(user,UpdatePhoneActivity.this);
        ToastFinishUtil.getInstance(UpdatePhoneActivity.this).setMessage("修改成功!");
    }

    @Override
    protected void initView() {
        ButterKnife.inject(this);
        updatePhonePresenter = new UpdatePhonePresenter();
        if (updatePhonePresenter != null) {
            updatePhonePresenter.attachView(this);
        }
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the countdown so it no longer ticks on getCode after the activity is destroyed,
        // and then the presenter is detached.
        timerCode.cancel();
        if (updatePhonePresenter != null) {
            updatePhonePresenter.detachView();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Both the phone update and code request tags are cancelled, so neither response is
        // delivered after the activity stops.
        MutualApplication.getRequestQueue().cancelAll("loact_updphone");
        MutualApplication.getRequestQueue().cancelAll("sendCode");
    }
}
