/*
 * Walks the pages reached from the mine tab against the server: membership plans and both payment
 * channels, the success screens, the recharge notes, messages, feedback, about us and the invite
 * page with its QR code. Each page is reached through fromMine, which builds a fresh MainActivity,
 * opens its mine tab, taps the entry and stops main before taking the started activity. Payment
 * outcomes are read back from server.orders and feedback from server.feedback. The paid paths come
 * from PaidPayTask standing in for the billing call, or from calling WXPayEntryActivity.onResp
 * directly. The last two tests cover payment failure and cancel, and an unreachable server set
 * through a system property that finally restores.
 */
package com.example.administrator.workers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.example.administrator.workers.worker.main.MainActivity;
import com.example.administrator.workers.worker.mine.AboutUsActivity;
import com.example.administrator.workers.worker.mine.FeedbackActivity;
import com.example.administrator.workers.worker.mine.MessageListActivity;
import com.example.administrator.workers.worker.mine.RechargeInstructionActivity;
import com.example.administrator.workers.worker.mine.RechargeMemberActivity;
import com.example.administrator.workers.worker.mine.RechargeSuccessActivity;
import com.example.administrator.workers.worker.mine.SettingActivity;
import com.example.administrator.workers.worker.mine.SharingPromotionActivity;
import com.example.administrator.workers.wxapi.WXPayEntryActivity;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.tencent.mm.opensdk.modelpay.PayResp;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

/** Membership and payment, the recharge page, messages, feedback, about us and sharing. */
public class MemberJobsTest extends AppTest {

    /** The billing service answering "paid", as only a test may make it. */
    @Implements(PayTask.class)
    public static class PaidPayTask {
        /**
         * Returns a result string with resultStatus 9000 and the order info echoed in result,
         * without any network call; the test that installs it ends on the success screen.
         */
        @Implementation
        protected String pay(String orderInfo, boolean showLoading) {
            return "resultStatus={9000};memo={};result={" + orderInfo + "}";
        }
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** Opens the mine tab and taps one of its entries; the main screen stops under the new one. */
    private static <T extends Activity> T fromMine(int entry, Class<T> type) throws Exception {
        // Builds a new main on each call, so one test can open several pages from independent
        // mains.
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        main.get().findViewById(R.id.mineTab).performClick();
        // Runs the tab switch queued on the main looper before the entry is clicked.
        shadowOf(Looper.getMainLooper()).idle();
        click(main.get(), entry);
        // Pause and stop mirror main being covered by the page it started.
        main.pause().stop();
        return next(main.get(), type);
    }

    /** The texts of each row of a list, laid out with its parent first. */
    private static List<List<String>> rows(ListView list) {
        // Lays out the parent 360 by 4000 pixels, a tall box, so every row becomes a child whose
        // texts can be read.
        View box = (View) list.getParent();
        box.measure(View.MeasureSpec.makeMeasureSpec(360, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        box.layout(0, 0, 360, 4000);
        List<List<String>> rows = new java.util.ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            rows.add(texts(list.getChildAt(i)));
        }
        return rows;
    }

    private static Map<String, Object> lastOrder() {
        // Orders are appended, so the last entry is the one the latest tap created.
        return server.orders.get(server.orders.size() - 1);
    }

    @Test
    public void membershipPlansAndBothPaymentsEndUnpaid() throws Exception {
        String mobile = logIn();
        RechargeMemberActivity pay = fromMine(R.id.Rechargemember, RechargeMemberActivity.class);
        ListView plans = pay.findViewById(R.id.listView);
        until(() -> plans.getAdapter() != null);
        // The first plan starts selected, shown by the check mark that only its row carries.
        assertEquals(Arrays.asList(Arrays.asList("月度会员", "¥30.00", "✓"), Arrays.asList("季度会员", "¥80.00"),
                Arrays.asList("年度会员", "¥298.00")), rows(plans));

        click(pay, R.id.pay);
        // The pay button turns into a 5-second countdown at once, before any payment result.
        assertEquals("5秒", text(pay, R.id.pay));
        untilToast("支付未完成");
        // With no paid result, the order is recorded for this user through alipay with tid 1, the
        // first plan, and stays unpaid.
        assertEquals(mobile, lastOrder().get("mobile"));
        assertEquals(Arrays.asList("alipay", "1", "unpaid"),
                Arrays.asList(lastOrder().get("channel"), lastOrder().get("tid"), lastOrder().get("status")));

        // Running five seconds of the looper ends the countdown and restores the label.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertEquals("立即支付", text(pay, R.id.pay));
        // Selecting the second row moves the check mark and makes the next order carry tid 2.
        plans.performItemClick(plans.getChildAt(1), 1, 1);
        assertEquals(Arrays.asList("季度会员", "¥80.00", "✓"), rows(plans).get(1));
        click(pay, R.id.WeChatClick);
        click(pay, R.id.pay);
        // WeChat is not installed here, so the order is still made but the app shows only this
        // toast.
        untilToast("目前您的微信版本过低或未安装微信，需要安装微信才能使用");
        assertEquals(Arrays.asList("wechat", "2", "unpaid"),
                Arrays.asList(lastOrder().get("channel"), lastOrder().get("tid"), lastOrder().get("status")));
        // Neither attempt makes the user a member, and the payment page stays open.
        assertFalse(server.user(mobile).member);
        assertFalse(pay.isFinishing());
    }

    /**
     * Robolectric shadows only instrumented classes, so com.alipay is instrumented for PaidPayTask
     * to replace PayTask.pay; the paid result makes the payment page finish itself and open the
     * success screen.
     */
    @Test
    @Config(shadows = PaidPayTask.class, instrumentedPackages = "com.alipay")
    public void alipayPaidOpensTheSuccessScreenAndReturnsToTheMineTab() throws Exception {
        logIn();
        RechargeMemberActivity pay = fromMine(R.id.Rechargemember, RechargeMemberActivity.class);
        until(() -> ((ListView) pay.findViewById(R.id.listView)).getAdapter() != null);
        click(pay, R.id.pay);
        until(pay::isFinishing);
        RechargeSuccessActivity done = next(pay, RechargeSuccessActivity.class);
        assertEquals("支付成功", text(done, R.id.title_bar));
        assertEquals("恭喜您，本次支付成功！", text(done, R.id.tv));
        click(done, R.id.btn_back);
        assertTrue(done.isFinishing());
        // Going back from success opens main on the mine tab.
        MainActivity main = next(done, MainActivity.class);
        assertTrue(((RadioButton) main.findViewById(R.id.mineTab)).isChecked());
    }

    @Test
    public void wechatPaySuccessClosesThePaymentAndReturnsToTheMineTab() throws Exception {
        logIn();
        RechargeMemberActivity pay = fromMine(R.id.Rechargemember, RechargeMemberActivity.class);
        // Starts the WeChat callback screen directly and gives it errCode 0, as the WeChat client
        // would after a payment.
        WXPayEntryActivity wx = start(WXPayEntryActivity.class);
        PayResp paid = new PayResp();
        paid.errCode = 0;
        wx.onResp(paid);
        // The callback closes the payment page too, though that page is a separate activity.
        assertTrue(pay.isFinishing());
        assertEquals("恭喜您，本次支付成功！", text(wx, R.id.tv));
        assertEquals("返回个人中心", text(wx, R.id.btn_back));
        click(wx, R.id.btn_back);
        assertTrue(wx.isFinishing());
        MainActivity main = next(wx, MainActivity.class);
        assertTrue(((RadioButton) main.findViewById(R.id.mineTab)).isChecked());
    }

    @Test
    public void rechargePageMessagesFeedbackAndAboutUs() throws Exception {
        String mobile = logIn();
        RechargeMemberActivity pay = fromMine(R.id.Rechargemember, RechargeMemberActivity.class);
        // The payment page's header button opens its recharge notes.
        click(pay, R.id.head_search);
        RechargeInstructionActivity page = next(pay, RechargeInstructionActivity.class);
        WebView web = page.findViewById(R.id.wv_office);
        until(() -> shadowOf(web).getLastLoadedUrl() != null);
        assertEquals(server.baseUrl() + "static/recharge.html", shadowOf(web).getLastLoadedUrl());
        assertEquals("充值说明", text(page, R.id.title_bar));

        MessageListActivity messages = fromMine(R.id.message, MessageListActivity.class);
        ListView list = messages.findViewById(R.id.listView);
        untilLater(() -> list.getAdapter() != null);
        List<List<String>> rows = rows(list);
        assertEquals(Arrays.asList("欢迎使用", "会员说明"), Arrays.asList(rows.get(0).get(0), rows.get(1).get(0)));
        assertEquals(1, list.getFooterViewsCount()); // a short page is the last one

        SettingActivity setting = fromMine(R.id.setting, SettingActivity.class);
        click(setting, R.id.Feedback);
        FeedbackActivity feedback = next(setting, FeedbackActivity.class);
        // The count before the commit, so the new entry is found at that index.
        int stored = server.feedback.size();
        click(feedback, R.id.commit);
        assertEquals("请填写反馈内容在提交!", ShadowToast.getTextOfLatestToast());
        // The trailing space is trimmed before sending, as the stored content shows.
        type(feedback, R.id.content, "希望多一些夜班信息 ");
        click(feedback, R.id.commit);
        untilToast("提交成功!");
        assertTrue(feedback.isFinishing());
        assertEquals(stored + 1, server.feedback.size());
        assertEquals(Arrays.asList(mobile, "希望多一些夜班信息"),
                Arrays.asList(server.feedback.get(stored).get("mobile"), server.feedback.get(stored).get("content")));

        // The settings screen is still live after feedback finished, so about us opens from it.
        click(setting, R.id.about_us);
        AboutUsActivity about = next(setting, AboutUsActivity.class);
        until(() -> text(about, R.id.phone).equals("400-000-1234"));
    }

    @Test
    public void sharingShowsTheInviteCodeAndQrCodeAndLogsTheMissingWeChat() throws Exception {
        String mobile = logIn();
        SharingPromotionActivity share = fromMine(R.id.share, SharingPromotionActivity.class);
        String code = server.user(mobile).invCode;
        until(() -> text(share, R.id.RecommendationCode).equals("我的邀请码：" + code));
        // The QR image is read back from the ImageView's bitmap as ARGB pixels for ZXing.
        Bitmap qr = ((BitmapDrawable) ((ImageView) share.findViewById(R.id.er)).getDrawable()).getBitmap();
        int[] pixels = new int[qr.getWidth() * qr.getHeight()];
        qr.getPixels(pixels, 0, qr.getWidth(), 0, 0, qr.getWidth(), qr.getHeight());
        // PURE_BARCODE tells ZXing the image holds only the code, so it skips searching for it;
        // the text must be the download page with this user's invite code.
        assertEquals(server.baseUrl() + "static/download.html?inv_code=" + code, new QRCodeReader().decode(
                new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(qr.getWidth(), qr.getHeight(), pixels))),
                Map.of(DecodeHintType.PURE_BARCODE, true)).getText());

        // Cleared so the counts below cover only the two share taps.
        ShadowToast.reset();
        ShadowLog.clear();
        int[] targets = {R.id.wenchatF_tv, R.id.wenchatQ_tv};
        // Each target gets a fresh dialog from the invite button, and tapping the target dismisses
        // it.
        for (int target : targets) {
            click(share, R.id.btn_invite);
            Dialog dialog = ShadowDialog.getLatestDialog();
            assertTrue(dialog.isShowing());
            assertTrue(dialog.findViewById(target).performClick());
            assertFalse(dialog.isShowing());
        }
        List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("umeng---");
        // The missing WeChat client is only logged, once per target in tap order, and no toast is
        // shown.
        assertEquals(2, logs.size());
        assertTrue(logs.get(0).msg, logs.get(0).msg.startsWith("微信好友---未安装微信客户端，无法分享到微信好友"));
        assertTrue(logs.get(1).msg, logs.get(1).msg.startsWith("微信朋友圈---未安装微信客户端，无法分享到微信朋友圈"));
        assertEquals(0, ShadowToast.shownToastCount());
    }

    // ---- the rules and error paths the jobs rest on ----

    @Test
    public void wechatPayFailureOrCancelOffersToGoBackToThePayment() throws Exception {
        logIn();
        RechargeMemberActivity pay = fromMine(R.id.Rechargemember, RechargeMemberActivity.class);
        // -1 and -2 must show the failure and the cancel message, in that order.
        int[] codes = {-1, -2};
        String[] shown = {"支付失败！", "用户取消了支付！"};
        for (int i = 0; i < codes.length; i++) {
            WXPayEntryActivity wx = start(WXPayEntryActivity.class);
            PayResp resp = new PayResp();
            resp.errCode = codes[i];
            wx.onResp(resp);
            assertEquals(shown[i], text(wx, R.id.tv));
            assertEquals("返回充值", text(wx, R.id.btn_back));
            click(wx, R.id.btn_back);
            // Each result screen closes on its button while the payment page stays open for
            // another try.
            assertTrue(wx.isFinishing());
        }
        assertFalse(pay.isFinishing());
    }

    @Test
    public void feedbackAndPaymentWithAnUnreachableServerShowTheNetworkMessage() throws Exception {
        logIn();
        SettingActivity setting = fromMine(R.id.setting, SettingActivity.class);
        click(setting, R.id.Feedback);
        FeedbackActivity feedback = next(setting, FeedbackActivity.class);
        int stored = server.feedback.size();
        // Everything below uses an unreachable address; the finally restores it so later tests
        // reach the server.
        System.setProperty("workers.server", "http://127.0.0.1:1/");
        try {
            type(feedback, R.id.content, "服务器不在");
            click(feedback, R.id.commit);
            untilToast("网络连接失败，请检查网络!");
            ShadowToast.reset();
            // Opening the payment page fails to fetch plans, so pay has no plan and complains
            // locally.
            RechargeMemberActivity pay = start(RechargeMemberActivity.class);
            untilToast("网络连接失败，请检查网络!");
            click(pay, R.id.pay);
            assertEquals("请选择充值金额!", ShadowToast.getTextOfLatestToast());
        } finally {
            System.setProperty("workers.server", server.baseUrl());
        }
        // The failed feedback keeps its screen open and adds nothing on the server.
        assertFalse(feedback.isFinishing());
        assertEquals(stored, server.feedback.size());
    }
}
