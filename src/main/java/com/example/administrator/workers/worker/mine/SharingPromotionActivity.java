/*
 * Shows the user's invitation code and a QR code, and shares a snapshot of the promotion layout to
 * WeChat friends or moments through the Umeng share API. initView binds the views and attaches
 * RecommendationPresenter. initData then builds the bottom share dialog and sends the presenter's
 * request with the token body, so initView must have run first. setData takes a JSON result, fills
 * the QR image and code text, and only then lets the invite button open the dialog. onStop cancels
 * queued requests tagged loact_tshare, and onDestroy detaches the presenter.
 */
package com.example.administrator.workers.worker.mine;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.example.administrator.workers.R;
import com.example.administrator.workers.common.base.BaseActivity;
import com.example.administrator.workers.common.base.MutualApplication;
import com.example.administrator.workers.common.http.Status;
import com.example.administrator.workers.common.http.volley.VolleyUtil;
import com.example.administrator.workers.common.util.QRCodeUtil;
import com.example.administrator.workers.worker.mine.presenter.RecommendationPresenter;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;

import org.json.JSONObject;

public class SharingPromotionActivity extends BaseActivity {
    @InjectView(R.id.RecommendationCode)
    TextView RecommendationCode;
    @InjectView(R.id.btn_invite)
    TextView btn_invite;
    @InjectView(R.id.view)
    LinearLayout view;
    @InjectView(R.id.er)
    ImageView er;
    /**
     * Created and attached in initView, used by initData and detached in onDestroy.
     */
    private RecommendationPresenter recommendationPresenter;
    /**
     * Built once by initDialog and null until then. It is shown by the invite listener that
     * setData installs, and dismissed by its own three buttons.
     */
    private Dialog dialog;

    protected int getLayoutId() {

        return R.layout.activity_sharing_promotion;
    }

    @Override
    protected void initData() {
        setText6_0();
        this.setTitle("分享推广");
        // The dialog must exist before any setData call, because the invite listener installed
        // there uses dialog directly.
        initDialog();
        recommendationPresenter.tshare(this,VolleyUtil.bodyToken(this));
    }


    @Override
    protected void initView() {
        ButterKnife.inject(this);
        recommendationPresenter = new RecommendationPresenter();
        if (recommendationPresenter != null) {
            recommendationPresenter.attachView(this);
        }
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (recommendationPresenter != null) {
            recommendationPresenter.detachView();
        }
    }
    /**
     * Builds the view's drawing cache and returns that cached bitmap. The image is the view as
     * last laid out and drawn, not a fresh render at another size.
     */
    private Bitmap createBitmap(View v) {
        v.buildDrawingCache();
        return v.getDrawingCache();
    }
    /**
     * Inflates share_layout into a dialog styled myStyle and wires the friend, moments and cancel
     * buttons. Each button dismisses the dialog only if it is showing. The window is pinned to the
     * bottom of the screen at full width and wrapped height.
     */
    private void initDialog() {
        dialog = new Dialog(this, R.style.myStyle);
        View view = LayoutInflater.from(SharingPromotionActivity.this).inflate(R.layout.share_layout, null);
        TextView wenchatF_tv = (TextView) view.findViewById(R.id.wenchatF_tv);
        TextView wenchatQ_tv = (TextView) view.findViewById(R.id.wenchatQ_tv);
        TextView cancel = (TextView) view.findViewById(R.id.cancel);
        wenchatF_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.d("吱吱吱","dasdasd");
                // Snapshots the activity's LinearLayout field. The qualified
                // SharingPromotionActivity.this.view is needed because the local variable view in
                // initDialog, which holds the inflated dialog content, hides the field.
                Bitmap bitmap = createBitmap(SharingPromotionActivity.this.view);
                share(SHARE_MEDIA.WEIXIN, bitmap);
                if (dialog.isShowing()) {
                    dialog.dismiss();
                }
            }
        });

        wenchatQ_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bitmap bitmap = createBitmap(SharingPromotionActivity.this.view);
                share(SHARE_MEDIA.WEIXIN_CIRCLE, bitmap);
                if (dialog.isShowing()) {
                    dialog.dismiss();
                }
            }
        });

        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (dialog.isShowing()) {
                    dialog.dismiss();
                }
            }
        });
        // The content view is set before the window is sized, and create builds the dialog now,
        // ahead of its first show.
        dialog.setContentView(view);
        Window window = dialog.getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        dialog.create();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        // After the base call, the result is passed to the Umeng share API held by
        // MutualApplication, so a share flow that returns through an activity result reaches that
        // API.
        super.onActivityResult(requestCode, resultCode, data);
        // 结果返回
        MutualApplication.umShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

    /**
     * 分享功能
     *
     * @param shareMedia 选择平台
     * @param bitmap     bitmap类型图片
     */
    private void share(SHARE_MEDIA shareMedia, Bitmap bitmap) {
        // The bitmap is wrapped as a share image, and the same fixed text is used for both its
        // description and its title.
        UMImage image =new UMImage(this,bitmap);//bitmap文件
        image.setDescription("农民工招聘");
        image.setTitle("农民工招聘");
        // Share outcomes are reported to the user as a toast on success or cancel. Errors are only
        // logged, and onStart does nothing.
        new ShareAction(this)
                .setPlatform(shareMedia)
                .withMedia(image)
                .setCallback(new UMShareListener() {
                    @Override
                    public void onStart(SHARE_MEDIA share_media) {

                    }

                    @Override
                    public void onResult(SHARE_MEDIA share_media) {
                        Log.d("umeng---", "成功");
                        Toast.makeText(SharingPromotionActivity.this, "成功", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onError(SHARE_MEDIA share_media, Throwable throwable) {
                        // Logs the platform passed to the enclosing share call, followed by the
                        // throwable's message and localized message.
                        Log.d("umeng---", shareMedia.getName() + "---" + throwable.getMessage() + throwable.getLocalizedMessage());
                    }

                    @Override
                    public void onCancel(SHARE_MEDIA share_media) {
                        Toast.makeText(SharingPromotionActivity.this, "取消", Toast.LENGTH_SHORT).show();
                    }
                }).share();
    }

    /**
     * Reads adown_url and inv_code through Status.textnull, and draws the QR code as a square
     * whose side is er's layout width. For example, a width of 200 px gives a 200×200 image, so er
     * needs a fixed pixel width. The MATCH_PARENT and WRAP_CONTENT constants are negative. Tapping
     * invite does nothing until this method has run.
     */
    public void setData(JSONObject jsonObject){
        ViewGroup.LayoutParams para = er.getLayoutParams();
        er.setImageBitmap(QRCodeUtil.generateBitmap(Status.textnull(jsonObject,"adown_url"),para.width,para.width));
        RecommendationCode.setText("我的邀请码："+Status.textnull(jsonObject,"inv_code"));
        btn_invite.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!dialog.isShowing()) {
                    dialog.show();
                }
            }
        });
    }
    @Override
    protected void onStop() {
        super.onStop();
        // Cancels requests tagged loact_tshare on the shared Volley queue, so their responses are
        // not delivered once the activity has stopped.
        MutualApplication.getRequestQueue().cancelAll("loact_tshare");
    }
}
