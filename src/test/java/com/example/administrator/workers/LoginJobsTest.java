/*
 * Runs the login screens against the server: registration with an SMS code and a picked city,
 * password and code logins, password reset, the agreement pages, logout on an unknown token and
 * the registration field checks. Each flow types into fields and clicks, then accepts the
 * agreement dialog through agree, which asserts the dialog is showing before tapping its button.
 * Results on the server, such as a user's password or the code sent to a number, are read back
 * through server. The stored local user is read through UserInfoUtil. Activities the app starts
 * are followed with next, and nextWhenStarted first waits until a start is recorded.
 */
package com.example.administrator.workers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.example.administrator.workers.common.util.UserBean;
import com.example.administrator.workers.common.util.UserInfoUtil;
import com.example.administrator.workers.worker.login.CityActivity;
import com.example.administrator.workers.worker.login.ForgetPasswordActivity;
import com.example.administrator.workers.worker.login.LoginActivity;
import com.example.administrator.workers.worker.login.RegisterActivity;
import com.example.administrator.workers.worker.login.UserAgreementActivity;
import com.example.administrator.workers.worker.main.MainActivity;
import com.example.administrator.workers.worker.mine.SharingPromotionActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

/** The login package's jobs from the launcher: register, both logins, reset, agreement pages. */
public class LoginJobsTest extends AppTest {
    /**
     * A counter added to the clock, so two calls in the same microsecond still get different
     * numbers.
     */
    private static int n;

    private static String newMobile() {
        // 137 plus eight zero-padded digits: with nanoTime/1000 = 1234567890123 and n = 1, the sum
        // mod 100000000 is 67890124, giving 13767890124.
        return String.format("137%08d", (System.nanoTime() / 1000 + ++n) % 100000000);
    }

    /** Taps the agreement dialog's "agree". */
    private static void agree() {
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertTrue(ShadowDialog.getLatestDialog().findViewById(R.id.ok_tv).performClick());
    }

    /** Lays the list out and taps the row showing name. */
    private static void tapRow(RecyclerView list, String name) {
        // Lays the list out again on each poll, because rows bound after the data arrives appear
        // only after a layout pass.
        until(() -> texts(laidOut(list)).contains(name));
        for (int i = 0; i < list.getChildCount(); i++) {
            if (texts(list.getChildAt(i)).contains(name)) {
                assertTrue(list.getChildAt(i).performClick());
                return;
            }
        }
        throw new AssertionError("no row " + name);
    }

    private static View laidOut(RecyclerView list) {
        // A fixed 360 by 1000 pixel pass gives the RecyclerView room to create and bind its row
        // views, which a list that was never laid out lacks.
        list.measure(View.MeasureSpec.makeMeasureSpec(360, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 360, 1000);
        return list;
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /**
     * One switchDes tap moves the form from code login to password login; smsCodeLogin taps twice
     * to come back.
     */
    private static LoginActivity passwordLogin(String mobile, String password) {
        LoginActivity login = start(LoginActivity.class);
        click(login, R.id.switchDes);
        type(login, R.id.phoneEdt, mobile);
        type(login, R.id.passEdt, password);
        click(login, R.id.login);
        // The login button only opens the agreement dialog, and agreeing sends the request, so
        // callers wait for a toast or a started screen afterwards.
        agree();
        return login;
    }

    @Test
    public void registerWithCodeCityAndAgreementOpensMain() throws Exception {
        LoginActivity login = start(LoginActivity.class);
        click(login, R.id.register);
        RegisterActivity reg = next(login, RegisterActivity.class);
        String mobile = newMobile();
        type(reg, R.id.phoneEdt, mobile);
        click(reg, R.id.getCode);
        // The countdown label shows the code request was accepted, and the button stays disabled
        // while the countdown runs.
        until(() -> text(reg, R.id.getCode).endsWith("秒后重新获取"));
        assertFalse(reg.findViewById(R.id.getCode).isEnabled());
        // Reads back the code the server issued for this number; registration passes "0", code
        // login "1" and reset "2".
        type(reg, R.id.setCode, server.codeFor(mobile, "0"));
        type(reg, R.id.passEdt, "abc123");
        type(reg, R.id.passEdtAgain, "abc123");

        click(reg, R.id.address);
        // Peeking leaves the start for next to take, while the intent is kept so the picker's
        // result can be routed back at receiveResult.
        Intent pick = shadowOf(reg).peekNextStartedActivityForResult().intent;
        CityActivity city = next(reg, CityActivity.class);
        tapRow(city.findViewById(R.id.province), "广东省");
        tapRow(city.findViewById(R.id.city), "深圳市");
        click(city, R.id.confirm);
        assertTrue(city.isFinishing());
        // The result is handed back by hand, with RESULT_OK and the picker's own result intent.
        shadowOf(reg).receiveResult(pick, Activity.RESULT_OK, shadowOf(city).getResultIntent());
        assertEquals("深圳市", text(reg, R.id.city));

        click(reg, R.id.register);
        agree();
        // Registration stores the user before main starts, so waiting for the start makes the
        // stored user readable.
        until(() -> shadowOf(reg).peekNextStartedActivity() != null);
        UserBean stored = UserInfoUtil.getInstance().getUser(reg);
        assertTrue(stored.getToken().length() > 0);
        // The picked 广东省 / 深圳市 comes back as province 3 and city 302 in uid, with the city name as
        // the nickname.
        assertEquals("3", stored.getProvinceId());
        assertEquals(Arrays.asList("302", "深圳市"), Arrays.asList(stored.getUid(), stored.getNickname()));
        nextWhenStarted(reg, MainActivity.class);
        assertEquals(302, server.user(mobile).city);
        assertEquals("abc123", server.user(mobile).password);

        // agree() asserts the dialog is still up after the success, so agreeing again resubmits
        // the same registration.
        agree(); // the same number again
        untilToast("该手机号已注册");
        assertNull(shadowOf(reg).getNextStartedActivity());
    }

    @Test
    public void passwordLoginOpensHomeTabAndWrongPasswordStays() throws Exception {
        String mobile = register();
        // A wrong password leaves login open and stores no user.
        LoginActivity wrong = passwordLogin(mobile, "654321");
        untilToast("密码错误");
        assertNull(shadowOf(wrong).getNextStartedActivity());
        assertNull(UserInfoUtil.getInstance().getUser(wrong));

        // These are set on the server before the second login, so the stored user must take its
        // place from the server's reply.
        server.user(mobile).province = 3;
        server.user(mobile).city = 302;
        LoginActivity login = passwordLogin(mobile, "123456");
        until(() -> shadowOf(login).peekNextStartedActivity() != null);
        UserBean stored = UserInfoUtil.getInstance().getUser(login);
        assertEquals(Arrays.asList("302", "深圳市"), Arrays.asList(stored.getUid(), stored.getsCityName()));
        MainActivity main = nextWhenStarted(login, MainActivity.class);
        assertTrue(((RadioButton) main.findViewById(R.id.homeTab)).isChecked());
        assertTrue(main.getSupportFragmentManager().findFragmentByTag("homeFragment").isVisible());
        assertEquals(server.user(mobile).province + "", UserInfoUtil.getInstance().getUser(main).getProvinceId());
    }

    @Test
    public void smsCodeLogin() throws Exception {
        String mobile = register();
        LoginActivity login = start(LoginActivity.class);
        click(login, R.id.switchDes); // to the password form and back
        click(login, R.id.switchDes);
        assertEquals(View.VISIBLE, login.findViewById(R.id.codeLay).getVisibility());
        assertEquals(View.GONE, login.findViewById(R.id.passLay).getVisibility());
        // Seven digits fail the local format check before any code is requested.
        type(login, R.id.phoneEdt, "1380013");
        click(login, R.id.getCode);
        assertEquals("手机号格式不正确!", ShadowToast.getTextOfLatestToast());

        type(login, R.id.phoneEdt, mobile);
        click(login, R.id.getCode);
        until(() -> text(login, R.id.getCode).endsWith("秒后重新获取"));
        // A leading 0 makes the code differ from the issued one, and the server rejects it.
        type(login, R.id.setCodeEdt, "0" + server.codeFor(mobile, "1"));
        click(login, R.id.login);
        agree();
        untilToast("验证码错误或已过期");
        assertNull(shadowOf(login).getNextStartedActivity());

        type(login, R.id.setCodeEdt, server.codeFor(mobile, "1"));
        // The dialog is still showing after the rejected code, and agreeing again logs in with the
        // corrected one.
        agree();
        MainActivity main = nextWhenStarted(login, MainActivity.class);
        assertEquals(View.VISIBLE, main.findViewById(R.id.homeTab).getVisibility());
    }

    @Test
    public void forgottenPasswordIsReplaced() throws Exception {
        String mobile = register();
        LoginActivity login = start(LoginActivity.class);
        click(login, R.id.forgetPassword);
        ForgetPasswordActivity forget = next(login, ForgetPasswordActivity.class);
        type(forget, R.id.phoneEdt, mobile);
        click(forget, R.id.getCode);
        // The wait is on the code the server issued, not on the button label.
        until(() -> server.codeFor(mobile, "2") != null);
        type(forget, R.id.setCode, server.codeFor(mobile, "2"));
        type(forget, R.id.passEdt, "newpass1");
        type(forget, R.id.passEdtAgain, "newpass1");
        click(forget, R.id.forgetPassword);
        untilToast("密码已找回!");
        assertTrue(forget.isFinishing());

        // The old password is now rejected, and the new one logs in.
        passwordLogin(mobile, "123456");
        untilToast("密码错误");
        LoginActivity again = passwordLogin(mobile, "newpass1");
        nextWhenStarted(again, MainActivity.class);
    }

    @Test
    public void agreementAndPrivacyLoadTheServersPagesAndBackExits() throws Exception {
        LoginActivity login = start(LoginActivity.class);
        // The login button opens the agreement dialog even with empty fields, which gives access
        // to its two links.
        click(login, R.id.login);
        ShadowDialog.getLatestDialog().findViewById(R.id.xieyi_tv).performClick();
        UserAgreementActivity agreement = next(login, UserAgreementActivity.class);
        WebView web = agreement.findViewById(R.id.wv_office);
        until(() -> shadowOf(web).getLastLoadedUrl() != null);
        assertEquals(server.baseUrl() + "static/agreement.html", shadowOf(web).getLastLoadedUrl());
        assertEquals("用户协议", texts(agreement.findViewById(R.id.title_bar)).get(0));

        // The same dialog still shows after the first page opens, so its privacy link can be
        // tapped next.
        ShadowDialog.getLatestDialog().findViewById(R.id.yinsi_tv).performClick();
        UserAgreementActivity privacy = next(login, UserAgreementActivity.class);
        WebView web2 = privacy.findViewById(R.id.wv_office);
        until(() -> shadowOf(web2).getLastLoadedUrl() != null);
        assertEquals(server.baseUrl() + "static/privacy.html", shadowOf(web2).getLastLoadedUrl());
        assertEquals("隐私政策", texts(privacy.findViewById(R.id.title_bar)).get(0));

        // One back press on login finishes login and both agreement pages.
        login.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(login.isFinishing() && agreement.isFinishing() && privacy.isFinishing());
    }

    @Test
    public void unknownTokenLogsOutToTheLoginScreen() throws Exception {
        // A stored user whose token the server does not know; the page's first request to the
        // server must log it out.
        UserBean gone = new UserBean();
        gone.setToken("no-such-token");
        gone.setUid("1");
        gone.setProvinceId("1");
        UserInfoUtil.getInstance().setUser(gone, RuntimeEnvironment.getApplication());
        SharingPromotionActivity share = start(SharingPromotionActivity.class);
        untilToast("登录已失效，请重新登录");
        assertNull(UserInfoUtil.getInstance().getUser(share));
        next(share, LoginActivity.class);
    }

    @Test
    public void registerChecksItsFieldsBeforeTheDialog() throws Exception {
        RegisterActivity reg = start(RegisterActivity.class);
        // Each case fails exactly one check. The address is never picked, yet each earlier case
        // gets its own toast, so the phone (10 digits), the password length (5 and 19 against the
        // 6 to 18 limit), the match and the empty code are all checked before the address.
        String[][] cases = {
                {"1380013800", "123456", "123456", "1", "手机号码格式不正确!"},
                {"13800138001", "12345", "12345", "1", "密码6-18位!"},
                {"13800138001", "1234567890123456789", "1234567890123456789", "1", "密码6-18位!"},
                {"13800138001", "123456", "123457", "1", "两次密码不一致!"},
                {"13800138001", "123456", "123456", "", "验证码不可为空!"},
                {"13800138001", "123456", "123456", "1", "请选择地址!"},
        };
        for (String[] c : cases) {
            // Cleared so a toast left by the previous case cannot pass this one.
            ShadowToast.reset();
            type(reg, R.id.phoneEdt, c[0]);
            type(reg, R.id.passEdt, c[1]);
            type(reg, R.id.passEdtAgain, c[2]);
            type(reg, R.id.setCode, c[3]);
            click(reg, R.id.register);
            assertEquals(c[0] + "/" + c[1], c[4], ShadowToast.getTextOfLatestToast());
            // A failed check must not leave the agreement dialog showing.
            assertTrue(ShadowDialog.getLatestDialog() == null || !ShadowDialog.getLatestDialog().isShowing());
        }
    }

    /**
     * Polls until an activity start is recorded, then lets next take it.
     */
    private static <T extends Activity> T nextWhenStarted(Activity from, Class<T> type) throws Exception {
        until(() -> shadowOf(from).peekNextStartedActivity() != null);
        return next(from, type);
    }
}
