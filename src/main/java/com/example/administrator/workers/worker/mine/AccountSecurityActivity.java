/*
 * Shows the account and security menu, whose two rows open the change-password and change-phone
 * screens. Each time it resumes, it checks for a stored user and opens LoginActivity when there is
 * none.
 */
package com.example.administrator.workers.worker.mine;

import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.example.administrator.workers.R;
import com.example.administrator.workers.common.base.BaseActivity;
import com.example.administrator.workers.common.util.UserInfoUtil;
import com.example.administrator.workers.worker.login.LoginActivity;

/**
 * 账号与安全界面
 */

public class AccountSecurityActivity extends BaseActivity {
    @InjectView(R.id.updatePassword)
    LinearLayout updatePassword;
    @InjectView(R.id.updatePhone)
    LinearLayout updatePhone;

    @Override
    protected void initData() {
        setText6_0();
        setTitle("账户与安全");
        updatePassword.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(AccountSecurityActivity.this,UpdatePasswordActivity.class));
            }
        });
        updatePhone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(AccountSecurityActivity.this,UpdatePhoneActivity.class));
            }
        });
    }

    @Override
    protected void initView() {
        ButterKnife.inject(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // This runs on every resume, so coming back from LoginActivity still without a user opens
        // it again. This activity is not finished and stays beneath the login screen.
        if (UserInfoUtil.getInstance().getUser(this) == null){
            startActivity(new Intent(this,LoginActivity.class));
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_account_security;
    }
}
