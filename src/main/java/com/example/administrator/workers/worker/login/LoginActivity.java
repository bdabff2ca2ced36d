/*
 * Runs the phone login screen, where a user signs in with either a verification code or a
 * password. initView binds the views and attaches a LoginPresenter, and initData then wires the
 * listeners, so binding must come first. The switch link flips type between 0 (code mode) and 1
 * (password mode). The login button only opens an agreement dialog, and that dialog's confirm
 * button builds the JSON body for the current mode and hands it to the presenter. save() turns the
 * server's reply into a stored UserBean and opens the main screen.
 */
package com.example.administrator.workers.worker.login;

import android.app.Dialog;
import android.content.Intent;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.example.administrator.workers.R;
import com.example.administrator.workers.common.base.BaseActivity;
import com.example.administrator.workers.common.base.MutualApplication;
import com.example.administrator.workers.common.http.Status;
import com.example.administrator.workers.common.timer.TimerCode;
import com.example.administrator.workers.common.toast.ToastUtil;
import com.example.administrator.workers.common.util.UserBean;
import com.example.administrator.workers.common.util.UserInfoUtil;
import com.example.administrator.workers.worker.login.presenter.LoginPresenter;
import com.example.administrator.workers.worker.main.MainActivity;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Screen state lives in type (0 is code mode, 1 is password mode) and mbDisplayFlg (true when the
 * password shows as plain text). Several listeners read both at tap time.
 */
public class LoginActivity extends BaseActivity {

    @InjectView(R.id.phoneEdt)
    EditText phoneEdt;
    @InjectView(R.id.codeLay)
    LinearLayout codeLay;
    @InjectView(R.id.setCodeEdt)
    EditText setCodeEdt;
    @InjectView(R.id.getCode)
    TextView getCode;
    @InjectView(R.id.passLay)
    LinearLayout passLay;
    @InjectView(R.id.passEdt)
    EditText passEdt;
    @InjectView(R.id.see)
    ImageView see;
    @InjectView(R.id.forgetPassword)
    TextView forgetPassword;
    @InjectView(R.id.login)
    TextView login;
    @InjectView(R.id.switchDes)
    TextView switchDes;
    @InjectView(R.id.register)
    TextView register;
    private TimerCode timerCode;
    private LoginPresenter loginPresenter;
    private int type = 0;
    private boolean mbDisplayFlg = false;
    /**
     * Built once in createDialog during initData and reused by every login tap. Its confirm
     * handler reads type and the fields when it is tapped, not when the dialog opens.
     */
    private Dialog dialog;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_login;
    }

    @Override
    protected void initData() {
        setText6_0();
        createDialog();

        // Counts down 60,000 ms in 1,000 ms ticks, which is 60 ticks. It does not start on tap,
        // only when startCountdown() is called.
        timerCode = new TimerCode(60 * 1000, 1000, getCode, this);

        getCode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the trimmed length is checked, so any 11 characters pass. A 10-character
                // entry gets the toast instead of a request.
                if (phoneEdt.getText().toString().trim().length() == 11) {
                    JSONObject jsonObject = new JSONObject();
                    try {
                        jsonObject.put("mobile", phoneEdt.getText().toString().trim());
                        // The code-request flag is "1" here, while the register screen sends "0"
                        // under the same keys.
                        jsonObject.put("type", "1");
                        loginPresenter.sendCode(LoginActivity.this, jsonObject);
                    } catch (JSONException e) {
                        // A JSONException from put is only printed, so no request goes out and the
                        // user is not told.
                        e.printStackTrace();
                    }
                } else {
                    ToastUtil.getInstance(LoginActivity.this).setMessage("手机号格式不正确!");
                }
            }
        });
        register.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(LoginActivity.this, RegisterActivity.class));
            }
        });
        switchDes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each tap switches mode and relabels the link with the other mode. From type 0, a
                // tap sets type 1, hides the code row and shows the password row.
                if (type == 0) {
                    type = 1;
                    switchDes.setText("短信验证码登录");
                    codeLay.setVisibility(View.GONE);
                    passLay.setVisibility(View.VISIBLE);
                } else {
                    type = 0;
                    switchDes.setText("密码登录");
                    codeLay.setVisibility(View.VISIBLE);
                    passLay.setVisibility(View.GONE);
                }
            }
        });
        login.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // No input check runs before the dialog opens, and the confirm button sends
                // whatever the fields hold.
                dialog.show();
            }
        });
        forgetPassword.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(LoginActivity.this, ForgetPasswordActivity.class));
            }
        });
        see.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When mbDisplayFlg is false the text is masked. The first tap swaps in
                // HideReturnsTransformationMethod so the password shows in plain text, then the
                // flag flips to true so the next tap masks it again.
                if (!mbDisplayFlg) {
                    see.setImageResource(R.drawable.xianshi);
                    passEdt.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                } else {
                    see.setImageResource(R.drawable.mima);
                    passEdt.setTransformationMethod(PasswordTransformationMethod.getInstance());
                }
                mbDisplayFlg = !mbDisplayFlg;
                // Asks for a redraw of the field after the transformation change.
                passEdt.postInvalidate();
            }
        });

    }

    /**
     * The dialog's confirm button, found in createDialog. Its listener makes the actual login
     * call.
     */
    private TextView ok_tv;

    /**
     * Public so that outside code can start the 60-tick countdown on getCode. No method of this
     * class calls it.
     */
    public void startCountdown() {
        timerCode.start();
    }

    @Override
    protected void initView() {
        // Fills the @InjectView fields through LoginActivity$$ViewInjector. initData dereferences
        // those fields, so this must run first.
        ButterKnife.inject(this);
        // Created and attached here so that the getCode and confirm listeners set up in initData
        // have a presenter to call.
        loginPresenter = new LoginPresenter();
        if (loginPresenter != null) {
            loginPresenter.attachView(this);
        }
    }

    /**
     * Builds the signed-in user from the server's JSON reply, hands it to UserInfoUtil's shared
     * instance, then opens MainActivity. This activity is not finished.
     */
    public void save(JSONObject jsonObject) {
        UserBean userBean = new UserBean();
        userBean.setToken(Status.textnull(jsonObject, "token"));
        // The user's place: the city when the response names one, otherwise the province.
        String place = Status.textnull(jsonObject, "city_name").isEmpty() ? "province" : "city";
        // Example: when city_name is empty, place is "province", so the uid and city id both take
        // the province value, and both name fields read province_name.
        userBean.setUid(Status.textnull(jsonObject, place));
        userBean.setProvinceId(Status.textnull(jsonObject, "province"));
        userBean.setsProvinceId(Status.textnull(jsonObject, "province"));
        userBean.setScityId(Status.textnull(jsonObject, place));
        userBean.setsCityName(Status.textnull(jsonObject, place + "_name"));
        userBean.setNickname(Status.textnull(jsonObject, place + "_name"));
        UserInfoUtil.getInstance().setUser(userBean, this);
        startActivity(new Intent(this, MainActivity.class));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // timerCode is created in initData, so this relies on initData having run before
        // destruction.
        timerCode.cancel();
        if (loginPresenter != null) {
            loginPresenter.detachView();
        }

    }

    @Override
    protected void onStop() {
        super.onStop();
        // Cancels by tag on the app's shared request queue. The cancel reaches only requests that
        // carry these exact tag strings.
        MutualApplication.getRequestQueue().cancelAll("login");
        MutualApplication.getRequestQueue().cancelAll("codelogin");
        MutualApplication.getRequestQueue().cancelAll("sendCode");
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key calls MutualApplication's exit(). For every key, back included, the method
        // returns false, so the event is reported as unhandled.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            MutualApplication.getInstance().exit();
        }
        return false;
    }

    /**
     * Builds the agreement dialog from login_dialog_layout, with two document links, a cancel
     * button and a confirm button.
     */
    private void createDialog() {
        dialog = new Dialog(this, R.style.AlertDialogStyle);
        LayoutInflater inflater = LayoutInflater.from(this);
        View v = inflater.inflate(R.layout.login_dialog_layout, null);
        int width = getWindowManager().getDefaultDisplay().getWidth();
        // The dialog is the screen width less 150 px, so a 1080 px display gives a 930 px dialog.
        // getWidth reports pixels.
        ViewGroup.LayoutParams params = new LinearLayout.LayoutParams(width - 150, ViewGroup.LayoutParams.WRAP_CONTENT);
        TextView xieyi_tv = (TextView) v.findViewById(R.id.xieyi_tv);
        TextView yinsi_tv = (TextView) v.findViewById(R.id.yinsi_tv);
        TextView no_tv = (TextView) v.findViewById(R.id.no_tv);
        ok_tv = (TextView) v.findViewById(R.id.ok_tv);

        dialog.setContentView(v, params);
        // Lets the back key dismiss the dialog without logging in.
        dialog.setCancelable(true);
        // A transparent window background means only the inflated layout's own background shows.
        dialog.getWindow().setBackgroundDrawableResource(
                android.R.color.transparent);
        dialog.getWindow().setGravity(Gravity.CENTER);
        xieyi_tv.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(LoginActivity.this, UserAgreementActivity.class);
                // Within this dialog, xieyi_tv opens UserAgreementActivity with type "0" and
                // yinsi_tv opens it with "1".
                intent.putExtra("type", "0");
                startActivity(intent);
            }
        });
        yinsi_tv.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(LoginActivity.this, UserAgreementActivity.class);
                intent.putExtra("type", "1");
                startActivity(intent);
            }
        });
        no_tv.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        ok_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reads type at tap time. Type 1 sends mobile and password to login, and type 0
                // sends mobile and check_code to codelogin. Neither branch dismisses the dialog.
                if (type == 1) {
                    JSONObject jsonObject = new JSONObject();
                    try {
                        jsonObject.put("mobile", phoneEdt.getText().toString().trim());
                        jsonObject.put("password", passEdt.getText().toString().trim());
                        loginPresenter.login(LoginActivity.this, jsonObject);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else if (type == 0) {
                    JSONObject jsonObject = new JSONObject();
                    try {
                        jsonObject.put("mobile", phoneEdt.getText().toString().trim());
                        jsonObject.put("check_code", setCodeEdt.getText().toString().trim());
                        loginPresenter.codelogin(LoginActivity.this, jsonObject);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }
}
