/*
 * Lets the user pick a recharge price from a list supplied by the server and pay for it through
 * Alipay or WeChat. initView binds the views and attaches a MemberPresenter; initData wires the
 * listeners and asks the presenter for the price list, and setList turns that list into rows. The
 * pay button finds the entry marked type 1 and sends its price and id to alipay_pay or wechat_pay,
 * depending on the selected method. setAlipay runs the Alipay PayTask on a worker thread and posts
 * the result to mHandler, which reacts on the main thread.
 */
package com.example.administrator.workers.worker.mine;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.alipay.sdk.app.PayTask;
import com.example.administrator.workers.R;
import com.example.administrator.workers.common.alipay.PayResult;
import com.example.administrator.workers.common.base.BaseActivity;
import com.example.administrator.workers.common.base.MutualApplication;
import com.example.administrator.workers.common.http.Status;
import com.example.administrator.workers.common.http.volley.MyEntity;
import com.example.administrator.workers.common.http.volley.VolleyUtil;
import com.example.administrator.workers.common.timer.Timer5;
import com.example.administrator.workers.common.toast.ToastUtil;
import com.example.administrator.workers.worker.mine.adapter.MemberAdapter;
import com.example.administrator.workers.worker.mine.presenter.MemberPresenter;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RechargeMemberActivity extends BaseActivity {

    @InjectView(R.id.head_search)
    ImageView head_search;
    @InjectView(R.id.pay)
    TextView pay;
    private MemberPresenter memberPresenter;
    @InjectView(R.id.listView)
    ListView listView;
    @InjectView(R.id.AlipayClick)
    LinearLayout AlipayClick;
    @InjectView(R.id.AlipayImage)
    ImageView AlipayImage;
    @InjectView(R.id.WeChatClick)
    LinearLayout WeChatClick;
    @InjectView(R.id.WeChatImage)
    ImageView WeChatImage;
    /**
     * Payment method set by the two option rows, and only "alipay" or "wechat" is assigned here.
     * The pay listener sends every value except "wechat" to Alipay.
     */
    private String type = "alipay";
    /**
     * Holds the most recently created instance, which initView assigns.
     */
    public static Activity instance = null;

    private MemberAdapter memberAdapter;
    /**
     * Price entries, where type 1 marks the selected entry and 0 marks the others. setList
     * replaces the whole list, and the listeners read this field when they run, so they always see
     * the current list.
     */
    private List<MyEntity> list = new ArrayList<>();

    /**
     * Value of Message.what that tags the Alipay result posted from the payment thread.
     */
    private static final int SDK_PAY_FLAG = 1;

    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SDK_PAY_FLAG: {
                    // msg.obj is the string returned by PayTask.pay. PayResult wraps it and
                    // exposes the status, result and memo used below.
                    PayResult payResult = new PayResult((String) msg.obj);
                    String resultInfo = payResult.getResult();
                    String resultStatus = payResult.getResultStatus();

                    Log.e("支付宝返回",resultInfo+"--------"+resultStatus);
                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {

                        // On success, opens RechargeSuccessActivity and finishes this screen, so
                        // Back does not return to the payment page.
                        Intent it = new Intent();
                        it.setClass(RechargeMemberActivity.this,RechargeSuccessActivity.class);
                        startActivity(it);
                        finish();

                    } else {
                        // “8000” 代表还在等待支付结果确认
                        if (TextUtils.equals(resultStatus, "8000")) {

                            ToastUtil.getInstance(RechargeMemberActivity.this).setMessage("支付结果确认中");
                        } else {
                            // Any other status shows the memo from the result as a toast.
                            ToastUtil.getInstance(RechargeMemberActivity.this).setMessage(payResult.getMemo());
                        }
                    }
                    break;
                }


                default:
                    break;
            }
        }
    };


    @Override
    protected void initData() {

        setText6_0();

        // The header icon opens the recharge instruction page.
        head_search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(RechargeMemberActivity.this, RechargeInstructionActivity.class));
            }
        });

        pay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Scans all entries and keeps the price and id of the one with type 1. money stays
                // empty when no entry has type 1, for example when the server sent an empty price
                // list.
                String money = "";
                String moneyid = "";
                for (int i = 0; i < list.size(); i++) {
                    if (list.get(i).getType() == 1) {
                        money = Status.textnull(list.get(i).getJsonObject(), "price");
                        moneyid = Status.textnull(list.get(i).getJsonObject(), "id");
                    }
                }
                if (money.isEmpty()) {
                    ToastUtil.getInstance(RechargeMemberActivity.this).setMessage("请选择充值金额!");
                } else {


                    // Both branches start a Timer5 on the pay button with 5000 ms, 1000 ms and the
                    // button's current label. Both then add price and tid to the token body, and
                    // only the presenter call differs.
                    if ("wechat".equals(type)) {
                        Timer5 timer5 = new Timer5(5000L, 1000L, pay, pay.getText().toString());
                        timer5.start();
                        try {
                            JSONObject jsonObject = VolleyUtil.bodyToken(RechargeMemberActivity.this);
                            jsonObject.put("price", money);
                            jsonObject.put("tid", moneyid);
                            memberPresenter.wechat_pay(RechargeMemberActivity.this, jsonObject);
                        } catch (JSONException e) {
                            // If put throws, the error is only logged and no payment request is
                            // sent.
                            e.printStackTrace();
                        }

                    } else {
                        Timer5 timer5 = new Timer5(5000L, 1000L, pay, pay.getText().toString());
                        timer5.start();
                        try {
                            JSONObject jsonObject = VolleyUtil.bodyToken(RechargeMemberActivity.this);
                            jsonObject.put("price", money);
                            jsonObject.put("tid", moneyid);
                            memberPresenter.alipay_pay(RechargeMemberActivity.this, jsonObject);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                }

            }
        });

        // Relies on memberPresenter from initView, so initView must run first.
        memberPresenter.rec_list(this, VolleyUtil.bodyToken(this));


        // The two rows work as a radio pair: each one swaps the checked and unchecked images and
        // sets type, which the pay listener reads at click time.
        AlipayClick.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AlipayImage.setImageResource(R.drawable.xuanzhong);
                WeChatImage.setImageResource(R.drawable.weixuanzhong);
                type = "alipay";
            }
        });


        WeChatClick.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AlipayImage.setImageResource(R.drawable.weixuanzhong);
                WeChatImage.setImageResource(R.drawable.xuanzhong);
                type = "wechat";
            }
        });

    }

    public void setList(JSONArray jsonArray) {

        // Builds a fresh list on each call. The first entry starts as type 1, so pay has a default
        // price, and the rest are type 0; for three prices the types are 1, 0, 0. A null array
        // gives an empty list and an empty adapter.
        list = new ArrayList<>();
        if (jsonArray != null) {
            for (int i = 0; i < jsonArray.length(); i++) {

                try {

                    MyEntity info = new MyEntity();

                    if (i == 0) {
                        info.setType(1);
                    } else {
                        info.setType(0);
                    }

                    // Each entry wraps the raw JSON object, from which the pay listener later
                    // reads price and id.
                    info.setJsonObject((JSONObject) jsonArray.get(i));
                    list.add(info);

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
        // Each call installs a new adapter and a new item listener, replacing the previous ones.
        memberAdapter = new MemberAdapter(this, list);
        listView.setAdapter(memberAdapter);

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // Resetting every mark and then setting only the tapped position leaves exactly
                // one selected entry; tapping position 2 of three gives 0, 0, 1.
                // notifyDataSetChanged then redraws the rows with the new mark.
                for (int i = 0; i < list.size(); i++) {
                    list.get(i).setType(0);
                }

                list.get(position).setType(1);


                memberAdapter.notifyDataSetChanged();

            }
        });

    }


    @Override
    protected void onStop() {
        super.onStop();
        MutualApplication.getRequestQueue().cancelAll("rec_list");
        MutualApplication.getRequestQueue().cancelAll("amou_index");
        MutualApplication.getRequestQueue().cancelAll("alipay_pay");
    }

    /**
     * A PayReq is sent only when the shared WeChat API object exists and reports WeChat as
     * installed; otherwise a toast says WeChat is missing or too old. The request fields are
     * copied from the server's JSON keys.
     */
    public void setWechatPay(JSONObject jsonObject) {

        //APP_ID填写微信平台给你的ID
        if (MutualApplication.mWXapi != null && MutualApplication.mWXapi.isWXAppInstalled()) {
            MutualApplication.mWXapi = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID");

            PayReq req = new PayReq();

            req.appId = Status.textnull(jsonObject, "appid");
            req.partnerId = Status.textnull(jsonObject, "partnerId");
            req.prepayId = Status.textnull(jsonObject, "prepayId");
            req.nonceStr = Status.textnull(jsonObject, "nonceStr");
            req.sign = Status.textnull(jsonObject, "sign");
            req.timeStamp = Status.textnull(jsonObject, "timeStamp");
            req.packageValue = Status.textnull(jsonObject, "package");
            req.extData = "app data"; // optional

            MutualApplication.mWXapi.sendReq(req);
        } else {
            ToastUtil.getInstance(this).setMessage("目前您的微信版本过低或未安装微信，需要安装微信才能使用");
        }

    }

    public void setAlipay(JSONObject jsonObject) {


        // The order string comes from the data key of the server response and is passed to PayTask
        // unchanged.
        final String orderInfo = Status.textnull(jsonObject, "data");
        Runnable payRunnable = new Runnable() {

            @Override
            public void run() {
                // PayTask.pay blocks until the Alipay flow ends, which is why it runs on a new
                // thread; the true argument asks the SDK to show its loading indicator.
                PayTask alipay = new PayTask(RechargeMemberActivity.this);
                String result = alipay.pay(orderInfo, true);
                Message msg = new Message();
                msg.what = SDK_PAY_FLAG;
                msg.obj = result;

                // Sends the result string back to the main thread through mHandler, tagged with
                // SDK_PAY_FLAG.
                mHandler.sendMessage(msg);
            }
        };

        Thread payThread = new Thread(payRunnable);
        payThread.start();

    }


    @Override
    protected void initView() {
        // Binds the annotated views; initData uses these fields and memberPresenter, so this
        // method must run before it.
        ButterKnife.inject(this);

        instance = this;

        memberPresenter = new MemberPresenter();
        if (memberPresenter != null) {
            memberPresenter.attachView(this);
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        if (memberPresenter != null) {
            memberPresenter.detachView();
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_recharge_member;
    }

}
