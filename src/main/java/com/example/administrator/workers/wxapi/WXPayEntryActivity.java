/*
 * Shows the result of a WeChat payment on the recharge-success layout. initData creates an IWXAPI
 * and passes it the launching intent, and onNewIntent does the same for each later intent, so
 * onResp runs for each payment reply. onResp sets the message text and the back button's action.
 * On success it closes RechargeMemberActivity and the button leads to MainActivity; on failure or
 * cancel the button just finishes this screen.
 */
package com.example.administrator.workers.wxapi;

import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.example.administrator.workers.R;
import com.example.administrator.workers.common.base.BaseActivity;
import com.example.administrator.workers.common.util.ConstantUtil;
import com.example.administrator.workers.worker.main.MainActivity;
import com.example.administrator.workers.worker.mine.RechargeMemberActivity;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * @desc 微信支付返回
 */

public class WXPayEntryActivity extends BaseActivity implements IWXAPIEventHandler {

    private static final String TAG = "MicroMsg.SDKSample.WXPayEntryActivity";
    @InjectView(R.id.tv)
    TextView textView;
    @InjectView(R.id.btn_back)
    TextView btn_back;
	
	private IWXAPI api;
	
	protected void initData() {
		// The API created here is reused by onNewIntent, so initData must have run before a new
		// intent arrives.
		api = WXAPIFactory.createWXAPI(this, "YOUR_WX_APP_ID");
        api.handleIntent(getIntent(), this);
	}

    protected void initView() {
        ButterKnife.inject(this);
    }

    protected int getLayoutId() {
        return R.layout.activity_recharge_success;
    }


    protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Replaces the stored intent, so getIntent matches the newest payment reply.
		setIntent(intent);
        api.handleIntent(intent, this);
	}

	public void onReq(BaseReq req) {
	}

	public void onResp(BaseResp resp) {
		// Logged as errStr followed by the numeric code.
		Log.e("resp", resp.errStr+resp.errCode);
		if (resp.errCode == BaseResp.ErrCode.ERR_OK){
            // Closes the recharge screen through its static instance before this screen's text and
            // button are updated.
            RechargeMemberActivity.instance.finish();
            btn_back.setText("返回个人中心");
            btn_back.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ConstantUtil.tiao="6";
                    startActivity(new Intent(WXPayEntryActivity.this,MainActivity.class));
                    finish();
                }
            });
            textView.setText("恭喜您，本次支付成功！");

        }else if (resp.errCode == BaseResp.ErrCode.ERR_COMM){
            btn_back.setText("返回充值");
            btn_back.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });
            textView.setText("支付失败！");

        }else  if (resp.errCode == BaseResp.ErrCode.ERR_USER_CANCEL){
            btn_back.setText("返回充值");
            btn_back.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });
            textView.setText("用户取消了支付！");

        }
        }
}
