/*
 * Receives responses from the WeChat SDK for login and share requests. onCreate and
 * onActivityResult hand the incoming intent to the application's shared mWXapi, which calls back
 * onReq or onResp on this activity. onResp shows a toast and finishes for denied or cancelled
 * requests, logs the auth code of a login reply, and finishes after a share reply. Any other error
 * code returns without action.
 */
package com.example.administrator.workers.wxapi;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.Log;

import com.example.administrator.workers.common.base.MutualApplication;
import com.example.administrator.workers.common.toast.ToastUtil;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;

/**
 * 微信 登录 分享 返回
 */
public class WXEntryActivity extends Activity implements IWXAPIEventHandler {
    private static final String TAG = "WXEntryActivity";
    /**
     * 微信登陆
     **/
    private static final int LOGIN = ConstantsAPI.COMMAND_SENDAUTH;
    /**
     * 微信 分享
     **/
    private static final int SHARE = ConstantsAPI.COMMAND_SENDMESSAGE_TO_WX;
    private Context mContext;

    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Kept so that the toasts in onResp use this activity as their context.
        mContext = this;

        // Handing over the launching intent is what leads to the onReq or onResp callback for it.
        MutualApplication.mWXapi.handleIntent(getIntent(), this);

    }
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        MutualApplication.mWXapi.handleIntent(data, this);

    }
    /**
     * Requests coming from WeChat are only logged.
     */
    public void onReq(BaseReq baseReq) {
        Log.e(TAG, "baseReq----------");
        Log.e(TAG, baseReq.toString() + "-----baseReq");
    }

    public void onResp(BaseResp baseResp) {

        Log.e(TAG, "onResp----------");
        int type = baseResp.getType();
        // Only ERR_OK, ERR_AUTH_DENIED and ERR_USER_CANCEL reach the code after the switch; every
        // other code returns here with no toast and no finish.
        switch (baseResp.errCode) {
            case BaseResp.ErrCode.ERR_OK:

                break;
            case BaseResp.ErrCode.ERR_AUTH_DENIED:
                ToastUtil.getInstance(mContext).setMessage("用户拒绝授权!");
                if (type == LOGIN) {
                    finish();
                } else if (type == SHARE) {
                    finish();
                }
                break;
            case BaseResp.ErrCode.ERR_USER_CANCEL:
                // Stays empty when the type is neither login nor share, and the toast then shows
                // that empty text.
                String message = "";
                if (type == LOGIN) {
                    message = "用户取消了微信登录";

                } else if (type == SHARE) {
                    message = "用户取消了微信分享";
                }
                ToastUtil.getInstance(mContext).setMessage(message);
                if (type == LOGIN) {
                    finish();
                } else if (type == SHARE) {
                    finish();
                }
                break;
            default:
                return;
        }

        // This branch also runs after a denied or cancelled login, so the cast to SendAuth.Resp
        // and the code log happen in those cases too.
        if (type == LOGIN) {
            SendAuth.Resp sendAuthResp = (SendAuth.Resp) baseResp;
            String code = sendAuthResp.code;
            Log.e(TAG, "code:" + code);

        } else if (type == SHARE) {
            if (type == LOGIN) {
                finish();
            } else if (type == SHARE) {
                finish();
            }
        }
    }
}
