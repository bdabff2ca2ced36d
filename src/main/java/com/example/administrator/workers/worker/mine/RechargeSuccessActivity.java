/*
 * Shows a payment-success page whose only action returns to MainActivity and closes this page.
 */
package com.example.administrator.workers.worker.mine;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.example.administrator.workers.R;
import com.example.administrator.workers.common.base.BaseActivity;
import com.example.administrator.workers.common.util.ConstantUtil;
import com.example.administrator.workers.worker.main.MainActivity;

/**
 * 支付宝支付成功，同 WXPayEntryActivity 的成功页
 */
public class RechargeSuccessActivity extends BaseActivity {

    @Override
    protected int getLayoutId() {
        return R.layout.activity_recharge_success;
    }

    @Override
    protected void initView() {
    }

    /**
     * The layout comes from getLayoutId; all texts and the button are set up here, as initView is
     * empty.
     */
    @Override
    protected void initData() {
        setText6_0();
        setTitle("支付成功");
        ((TextView) findViewById(R.id.tv)).setText("恭喜您，本次支付成功！");
        TextView btn_back = (TextView) findViewById(R.id.btn_back);
        btn_back.setText("返回个人中心");
        btn_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ConstantUtil.tiao = "6";
                startActivity(new Intent(RechargeSuccessActivity.this, MainActivity.class));
                // finish removes this page, so Back from the main screen does not return to it.
                finish();
            }
        });
    }
}
