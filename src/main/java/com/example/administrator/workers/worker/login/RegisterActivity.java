/*
 * Runs the sign-up screen. The user enters a phone number, a password twice, a verification code
 * and an invitation code, and picks a place through CityActivity. initView binds views and
 * attaches a RegisterPresenter, and initData then wires the listeners, so binding must come first.
 * The register button checks the fields in a fixed order and, when all pass, opens an agreement
 * dialog whose confirm button builds the JSON body and calls registered(). The chosen place comes
 * back through onActivityResult into cityId and provinceId, and save() stores the user and opens
 * the main screen.
 */
package com.example.administrator.workers.worker.login;

import android.app.Dialog;
import android.content.Intent;
import android.view.Gravity;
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
import com.example.administrator.workers.worker.login.presenter.RegisterPresenter;
import com.example.administrator.workers.worker.main.MainActivity;

import org.json.JSONException;
import org.json.JSONObject;

public class RegisterActivity extends BaseActivity {

    @InjectView(R.id.register)
    TextView register;
    @InjectView(R.id.oneText)
    TextView oneText;
    @InjectView(R.id.twoText)
    TextView twoText;
    @InjectView(R.id.address)
    LinearLayout address;
    @InjectView(R.id.city)
    TextView city;
    @InjectView(R.id.phoneEdt)
    EditText phoneEdt;
    @InjectView(R.id.passEdt)
    EditText passEdt;
    @InjectView(R.id.passEdtAgain)
    EditText passEdtAgain;
    @InjectView(R.id.setCode)
    EditText setCode;
    @InjectView(R.id.checkbox)
    ImageView checkbox;
    @InjectView(R.id.Invitationcode)
    EditText Invitationcode;
    @InjectView(R.id.getCode)
    TextView getCode;

    private TimerCode timerCode;
    private RegisterPresenter registerPresenter;
    /**
     * -1 means no place is chosen. onActivityResult overwrites both ids, and its extras also fall
     * back to -1.
     */
    private int cityId = -1, provinceId = -1;
    private int type = 0;
    private Dialog dialog;
    /**
     * The dialog's confirm button, found in createDialog. Its listener sends the registration.
     */
    private TextView ok_tv;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_register;
    }

    /**
     * Public so that outside code can start the 60-tick countdown on getCode. No method of this
     * class calls it.
     */
    public void startCountdown() {
        timerCode.start();
    }

    @Override
    protected void initData() {
        setText6_0();
        createDialog();
        // Same 60 ticks of 1 s as on the login screen. It starts only through startCountdown().
        timerCode = new TimerCode(60 * 1000, 1000, getCode, this);
        checkbox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });

        getCode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the trimmed length is checked, so any 11 characters pass.
                if (phoneEdt.getText().toString().trim().length() == 11) {
                    JSONObject jsonObject = new JSONObject();
                    try {
                        jsonObject.put("mobile", phoneEdt.getText().toString().trim());
                        // The code-request flag is "0" here, while the login screen sends "1"
                        // under the same keys.
                        jsonObject.put("type", "0");
                        registerPresenter.sendCode(RegisterActivity.this, jsonObject);
                    } catch (JSONException e) {
                        // A JSONException is only printed, so no code request is sent and no toast
                        // appears.
                        e.printStackTrace();
                    }
                } else {
                    ToastUtil.getInstance(RegisterActivity.this).setMessage("手机号码格式不正确");
                }
            }
        });
        oneText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(RegisterActivity.this, UserAgreementActivity.class);
                // The link texts map to the agreement flags in the opposite order from the dialog:
                // oneText sends "1" and twoText sends "0".
                intent.putExtra("type", "1");
                startActivity(intent);
            }
        });
        twoText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(RegisterActivity.this, UserAgreementActivity.class);
                intent.putExtra("type", "0");
                startActivity(intent);
            }
        });
        register.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checks run in this order and stop at the first failure with one toast: phone
                // length, password length, match, code, then place. The lengths are of the
                // untrimmed text. A 5-character password gets the length toast, 6 and 18 pass, and
                // 19 fails.
                if (phoneEdt.getText().toString().length() != 11) {
                    ToastUtil.getInstance(RegisterActivity.this).setMessage("手机号码格式不正确!");
                } else if (passEdt.getText().toString().length() > 18 || passEdt.getText().toString().length() < 6) {
                    ToastUtil.getInstance(RegisterActivity.this).setMessage("密码6-18位!");
                } else if (!passEdt.getText().toString().equals(passEdtAgain.getText().toString())) {
                    ToastUtil.getInstance(RegisterActivity.this).setMessage("两次密码不一致!");
                } else if (setCode.getText().toString().isEmpty()) {
                    ToastUtil.getInstance(RegisterActivity.this).setMessage("验证码不可为空!");
                } else if (cityId == -1 && provinceId == -1) {
                    ToastUtil.getInstance(RegisterActivity.this).setMessage("请选择地址!");
                } else {
                    // Passing every check only opens the dialog, and the request itself is sent
                    // from its confirm button.
                    dialog.show();
                }
            }
        });
        address.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                CityActivity.start(RegisterActivity.this, false);
            }
        });
    }

    /**
     * Builds the same agreement dialog as the login screen from login_dialog_layout, at the screen
     * width less 150 px. For example, 1080 px gives 930 px.
     */
    private void createDialog() {
        dialog = new Dialog(this, R.style.AlertDialogStyle);
        LayoutInflater inflater = LayoutInflater.from(this);
        View v = inflater.inflate(R.layout.login_dialog_layout, null);
        int width = getWindowManager().getDefaultDisplay().getWidth();
        ViewGroup.LayoutParams params = new LinearLayout.LayoutParams(width - 150, ViewGroup.LayoutParams.WRAP_CONTENT);
        TextView xieyi_tv = (TextView) v.findViewById(R.id.xieyi_tv);
        TextView yinsi_tv = (TextView) v.findViewById(R.id.yinsi_tv);
        TextView no_tv = (TextView) v.findViewById(R.id.no_tv);
        ok_tv = (TextView) v.findViewById(R.id.ok_tv);

        dialog.setContentView(v, params);
        // Lets the back key dismiss the dialog without registering.
        dialog.setCancelable(true);
        dialog.getWindow().setBackgroundDrawableResource(
                android.R.color.transparent);
        dialog.getWindow().setGravity(Gravity.CENTER);
        xieyi_tv.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(RegisterActivity.this, UserAgreementActivity.class);
                intent.putExtra("type", "0");
                startActivity(intent);
            }
        });
        yinsi_tv.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(RegisterActivity.this, UserAgreementActivity.class);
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
                // Every text field is sent trimmed, and inv_code is sent even when the field is
                // empty.
                JSONObject jsonObject = new JSONObject();
                try {
                    jsonObject.put("mobile", phoneEdt.getText().toString().trim());
                    jsonObject.put("password", passEdt.getText().toString().trim());
                    jsonObject.put("repassword", passEdtAgain.getText().toString().trim());
                    jsonObject.put("check_code", setCode.getText().toString().trim());
                    jsonObject.put("inv_code", Invitationcode.getText().toString().trim());
                    // city is left out when no city was picked, while province is always sent as
                    // text. For example, provinceId 5 with cityId -1 gives province "5" and no
                    // city key.
                    if (cityId != -1) {
                        jsonObject.put("city", cityId + "");
                    }
                    jsonObject.put("province", provinceId + "");
                    // The dialog stays open after the request is handed to the presenter.
                    registerPresenter.registered(RegisterActivity.this, jsonObject);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });


    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 1 with RESULT_OK updates the place. Any other result keeps the earlier
        // choice, and missing int extras fall back to -1.
        if (requestCode == 1 && resultCode == RESULT_OK) {
            cityId = data.getIntExtra("cityId", -1);
            provinceId = data.getIntExtra("provinceId", -1);
            city.setText(data.getStringExtra("name"));
        }
    }

    @Override
    protected void initView() {
        // Fills the @InjectView fields through RegisterActivity$$ViewInjector. initData
        // dereferences them, so this must run first.
        ButterKnife.inject(this);
        registerPresenter = new RegisterPresenter();
        if (registerPresenter != null) {
            registerPresenter.attachView(this);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // timerCode is created in initData, so this relies on initData having run before
        // destruction.
        timerCode.cancel();
        if (registerPresenter != null) {
            registerPresenter.detachView();
        }

    }

    /**
     * Builds the signed-in user from the server's JSON reply, hands it to UserInfoUtil's shared
     * instance, then opens MainActivity without finishing this screen.
     */
    public void save(JSONObject jsonObject) {
        UserBean userBean = new UserBean();
        userBean.setToken(Status.textnull(jsonObject, "token"));
        // The user's place: the city when the response names one, otherwise the province.
        String place = Status.textnull(jsonObject, "city_name").isEmpty() ? "province" : "city";
        // Example: when city_name is non-empty, place is "city", so the uid and city id read city,
        // and both name fields read city_name.
        userBean.setUid(Status.textnull(jsonObject, place));
        userBean.setProvinceId(Status.textnull(jsonObject, "province"));
        userBean.setsProvinceId(Status.textnull(jsonObject, "province"));
        userBean.setScityId(Status.textnull(jsonObject, place));
        userBean.setNickname(Status.textnull(jsonObject, place + "_name"));
        userBean.setsCityName(Status.textnull(jsonObject, place + "_name"));
        UserInfoUtil.getInstance().setUser(userBean, this);
        startActivity(new Intent(this, MainActivity.class));
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Cancels by tag on the app's shared request queue. Only requests carrying exactly "reg"
        // or "sendCode" are reached.
        MutualApplication.getRequestQueue().cancelAll("reg");
        MutualApplication.getRequestQueue().cancelAll("sendCode");
    }
}
