/*
 * Changes the account password. The submit handler checks the trimmed fields in a fixed order and,
 * if they pass, sends the old and new password with the token body through
 * UpdatePasswordPresenter. initView creates and attaches that presenter, which initData's handler
 * uses, so initView must run first. success clears the stored user and asks the user to log in
 * again. onStop cancels requests tagged loact_updpass, and onDestroy detaches the presenter.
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
import com.example.administrator.workers.common.toast.ToastFinishUtil;
import com.example.administrator.workers.common.toast.ToastUtil;
import com.example.administrator.workers.common.util.UserInfoUtil;
import com.example.administrator.workers.worker.mine.presenter.UpdatePasswordPresenter;

import org.json.JSONException;
import org.json.JSONObject;

public class UpdatePasswordActivity extends BaseActivity {

    @InjectView(R.id.updatePassword)
    TextView updatePassword;
    @InjectView(R.id.oldPassEdit)
    EditText oldPassEdit;
    @InjectView(R.id.passEdit)
    EditText passEdit;
    @InjectView(R.id.passEditAgain)
    EditText passEditAgain;
    private UpdatePasswordPresenter updatePasswordPresenter;
    @Override
    protected int getLayoutId() {
        return R.layout.activity_update_password;
    }

    @Override
    protected void initData() {
        setText6_0();
        this.setTitle("修改密码");
        updatePassword.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checks run in order: empty old password, then either new field empty, then a
                // mismatch. The first failure shows its message and nothing is sent. For example,
                // an old password of "   " counts as empty.
                if(oldPassEdit.getText().toString().trim().isEmpty()){
                    ToastUtil.getInstance(UpdatePasswordActivity.this).setMessage("原密码不可为空!");
                }else {
                    if(passEdit.getText().toString().trim().isEmpty()||passEditAgain.getText().toString().trim().isEmpty()){
                        ToastUtil.getInstance(UpdatePasswordActivity.this).setMessage("新密码不可为空");
                    }else {
                        // The fields are compared and sent trimmed: "abc " and "abc" match and
                        // send "abc".
                        if(!passEdit.getText().toString().trim().equals(passEditAgain.getText().toString().trim())){
                            ToastUtil.getInstance(UpdatePasswordActivity.this).setMessage("两次密码不一致!");
                        }else {
                            try {
                                // The request body starts from VolleyUtil.bodyToken, and the
                                // trimmed old and new passwords are added to it.
                                JSONObject jsonObject = VolleyUtil.bodyToken(UpdatePasswordActivity.this);
                                jsonObject.put("oldpass", oldPassEdit.getText().toString().trim());
                                jsonObject.put("newpass", passEdit.getText().toString().trim());
                                updatePasswordPresenter.updpass(UpdatePasswordActivity.this, jsonObject);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    }

                }
            }
        });

    }

    @Override
    protected void onStop() {
        super.onStop();
        // Cancels queued requests tagged loact_updpass when the activity stops.
        MutualApplication.getRequestQueue().cancelAll("loact_updpass");
    }

    public void success() {
        // The stored user is cleared with setUser(null) before the message, so the saved login no
        // longer holds this account after the change.
        UserInfoUtil.getInstance().setUser(null,UpdatePasswordActivity.this);
        ToastFinishUtil.getInstance(UpdatePasswordActivity.this).setMessage("修改成功,请重新登录!");
    }
    @Override
    protected void initView() {
        ButterKnife.inject(this);
        updatePasswordPresenter = new UpdatePasswordPresenter();
        if (updatePasswordPresenter != null) {
            updatePasswordPresenter.attachView(this);
        }
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (updatePasswordPresenter != null) {
            updatePasswordPresenter.detachView();
        }
    }
}
