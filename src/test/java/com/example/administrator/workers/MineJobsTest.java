/*
 * Drives the mine tab and the screens it opens under Robolectric, with a logged-in user, and
 * checks each result on both the screens and the server state read through server and post. Each
 * flow starts with mineTab, which stores the MainActivity controller in the static host field, so
 * fromMine only works after mineTab. Each next screen is built from the intent the previous one
 * recorded. Screens kept as controllers can be covered and resumed with back(), which lets a test
 * re-read them after a child screen finishes. Lists are forced through a fixed layout by row
 * before their rows are searched for text.
 */
package com.example.administrator.workers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.bumptech.glide.request.Request;
import com.example.administrator.workers.common.dialog.MineAvatarDialog;
import com.example.administrator.workers.common.util.UserInfoUtil;
import com.example.administrator.workers.worker.login.CityActivity;
import com.example.administrator.workers.worker.login.LoginActivity;
import com.example.administrator.workers.worker.main.MainActivity;
import com.example.administrator.workers.worker.mine.AccountSecurityActivity;
import com.example.administrator.workers.worker.mine.MineReleaseActivity;
import com.example.administrator.workers.worker.mine.PersonalDataActivity;
import com.example.administrator.workers.worker.mine.SettingActivity;
import com.example.administrator.workers.worker.mine.UpdateNickActivity;
import com.example.administrator.workers.worker.mine.UpdatePasswordActivity;
import com.example.administrator.workers.worker.mine.UpdatePhoneActivity;
import com.example.administrator.workers.worker.mine.UploadHeadActivity;
import com.example.administrator.workers.wxapi.WXEntryActivity;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.Arrays;

import javax.imageio.ImageIO;

/** The mine tab's jobs for a logged-in user: profile, avatar, account, my posts, settings, exit. */
public class MineJobsTest extends AppTest {

    private static Application app() {
        // The shared Robolectric application, used for granted permissions, the latest popup, the
        // cache directory and the stored user.
        return RuntimeEnvironment.getApplication();
    }

    private static String text(Activity a, int id) {
        // The view is cast to TextView, so the id must name a TextView or a subclass such as
        // EditText or Button; an id not found in the activity throws a NullPointerException.
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static int imageRes(Activity a, int id) {
        // Reads which resource the ImageView's drawable was inflated from, so tests compare
        // against R.drawable constants instead of pixels.
        return shadowOf(((ImageView) a.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    /** The address of the image Glide has finished showing in the view, or null. */
    private static Object shown(View v) {
        // Glide keeps its request in the view's tag, so any other tag value counts as nothing
        // shown.
        Object r = v.getTag();
        // Only a completed request counts, so a load still in flight gives null; the reflected
        // model is what was loaded, e.g. a URL string or a file Uri.
        return r instanceof Request && ((Request) r).isComplete() ? ReflectionHelpers.getField(r, "model") : null;
    }

    /** Taps a bottom tab (a radio button: no click listener of its own). */
    private static void tab(Activity main, int id) {
        // The click only changes the checked button, and the listener that swaps the tab content
        // reacts to that change.
        main.findViewById(id).performClick();
        // Idling the main looper runs whatever the click queued, so the tab's views are current
        // before the caller reads them.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Reassigned by every mineTab call; fromMine reads it, so it always refers to the main screen
     * of the running test.
     */
    private static ActivityController<MainActivity> host;

    private static MainActivity mineTab() {
        host = Robolectric.buildActivity(MainActivity.class).setup();
        // Launches queued during startup are dropped, so the next started activity is the one the
        // tab tap or a later click opened, as the no-user test relies on.
        shadowOf(host.get()).clearNextStartedActivities();
        tab(host.get(), R.id.mineTab);
        return host.get();
    }

    /** Taps an entry of the mine tab; the main screen stops under the screen it opens. */
    private static <T extends Activity> ActivityController<T> fromMine(int entry, Class<T> type) {
        click(host.get(), entry);
        // The main screen is paused and stopped as if covered, keeping its lifecycle in step with
        // a real device.
        host.pause().stop();
        return open(host.get(), type);
    }

    /** Like next(), but keeps the controller, so that the screen can be left and returned to. */
    private static <T extends Activity> ActivityController<T> open(Activity from, Class<T> type) {
        // Consumes the oldest queued launch, so two opens in a row take two different intents.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        // Building with the recorded intent carries its extras into the new screen; setup runs
        // create, start and resume.
        return Robolectric.buildActivity(type, intent).setup();
    }

    private static void back(ActivityController<?> c) {
        // Replays leaving and coming back; screens that reload in onRestart or onResume show fresh
        // data only after this.
        c.pause().stop().restart().resume();
        // Lets work queued by those callbacks run before the caller asserts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The row of a list (laid out first, with its parent) that shows the given text, or null. */
    private static View row(ViewGroup list, String text) {
        View box = (View) list.getParent();
        // Rows exist only after layout, so the list's parent is measured at exactly 360x4000
        // pixels; the tall height lets every row of a short list be created, while rows past 4000
        // pixels would not be found.
        box.measure(View.MeasureSpec.makeMeasureSpec(360, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        box.layout(0, 0, 360, 4000);
        // The layout is repeated on every call, so a polling lambda sees rows for data that
        // arrived since its last try.
        for (int i = 0; i < list.getChildCount(); i++) {
            // Matches any text anywhere inside the row, and the first matching row wins.
            if (texts(list.getChildAt(i)).contains(text)) {
                return list.getChildAt(i);
            }
        }
        return null;
    }

    private static void tapRow(RecyclerView list, String name) {
        // Waits for the row, since the list may fill only after a load.
        until(() -> row(list, name) != null);
        // performClick is true only when a click listener ran, so the row itself must handle taps.
        assertTrue(row(list, name).performClick());
    }

    private static void writePng(File file, int rgb) throws Exception {
        BufferedImage image = new BufferedImage(8, 8, BufferedImage.TYPE_INT_RGB);
        // Fills all 64 pixels with one colour: column i % 8 and row i / 8, e.g. i = 10 paints (2,
        // 1); a single colour survives cropping and scaling for colourAt to check.
        for (int i = 0; i < 64; i++) {
            image.setRGB(i % 8, i / 8, rgb);
        }
        // Creates the parent directory first, since ImageIO.write does not create it.
        file.getParentFile().mkdirs();
        ImageIO.write(image, "png", file);
    }

    private static String token() {
        // Throws a NullPointerException when no user is stored, so it is only called while logged
        // in.
        return UserInfoUtil.getInstance().getUser(app()).getToken();
    }

    @Test
    public void mineTabShowsProfileMembershipAndHotline() throws Exception {
        String mobile = logIn();
        MainActivity main = mineTab();
        // The name arrives after the tab shows, so the test waits until it matches the server's
        // record.
        until(() -> text(main, R.id.user_name).equals(server.user(mobile).userName));
        assertEquals("男", text(main, R.id.sex));
        assertEquals("您还不是会员", text(main, R.id.expire_date));
        // The non-member crown; after membership is set the other crown drawable is expected.
        assertEquals(R.drawable.huangguanhui, imageRes(main, R.id.member));
        assertEquals("400-000-1234", text(main, R.id.phone));
        // The avatar counts only as a completed Glide load of exactly the server's head image URL.
        until(() -> server.user(mobile).headImg.equals(shown(main.findViewById(R.id.head_img))));

        quiet();
        server.user(mobile).member = true;
        server.user(mobile).expireDate = "2030-01-31";
        // Leaving the tab and coming back makes it load the profile again, picking up the
        // membership and expiry date just changed on the server.
        tab(main, R.id.homeTab);
        tab(main, R.id.mineTab);
        until(() -> text(main, R.id.expire_date).equals("会员到期时间：2030-01-31"));
        assertEquals(R.drawable.huangguan, imageRes(main, R.id.member));

        click(main, R.id.customer);
        // The hotline popup is found as the app's latest popup window.
        PopupWindow dial = shadowOf(app()).getLatestPopupWindow();
        assertEquals("400-000-1234", ((TextView) dial.getContentView().findViewById(R.id.phone)).getText().toString());
        assertTrue(dial.getContentView().findViewById(R.id.confirm).performClick());
        Intent call = shadowOf(main).getNextStartedActivity();
        // Confirming opens the dialler with the number filled in, not a direct call.
        assertEquals(Intent.ACTION_DIAL, call.getAction());
        assertEquals("tel:400-000-1234", call.getDataString());
    }

    @Test
    public void mineTabWithoutAUserOpensTheLoginScreen() throws Exception {
        // With no stored user, tapping the mine tab opens the login screen instead of the profile.
        UserInfoUtil.getInstance().setUser(null, app());
        next(mineTab(), LoginActivity.class);
    }

    @Test
    public void personalDataChangesNicknameSexAndCity() throws Exception {
        String mobile = logIn();
        mineTab();
        // The controller is kept so this screen can be resumed after each child screen finishes.
        ActivityController<PersonalDataActivity> c = fromMine(R.id.Editingmaterials, PersonalDataActivity.class);
        PersonalDataActivity data = c.get();
        until(() -> text(data, R.id.mobile).equals(mobile));
        assertEquals(server.user(mobile).userName, text(data, R.id.user_name));
        assertEquals("北京", text(data, R.id.cityText));
        // The male option is shown selected for the logged-in user.
        assertEquals(R.drawable.xuanzhong, imageRes(data, R.id.nan));

        click(data, R.id.nick);
        UpdateNickActivity nick = next(data, UpdateNickActivity.class);
        assertEquals(server.user(mobile).userName, text(nick, R.id.text));
        type(nick, R.id.text, "Tom_2");
        click(nick, R.id.head_button);
        untilToast("修改成功!");
        assertTrue(nick.isFinishing());
        assertEquals("Tom_2", server.user(mobile).userName);
        // Finishing the nickname screen does not resume this one by itself, so the resume is
        // replayed to see the new name.
        back(c);
        until(() -> text(data, R.id.user_name).equals("Tom_2"));

        click(data, R.id.nv);
        until(() -> imageRes(data, R.id.nv) == R.drawable.xuanzhong);
        assertEquals(R.drawable.weixuanzhong, imageRes(data, R.id.nan));
        // The server stores the chosen sex as the string "0".
        assertEquals("0", server.user(mobile).sex);

        click(data, R.id.address);
        // Peeking leaves the launch queued for next(), while keeping the request intent that the
        // result must be routed back through.
        Intent pick = shadowOf(data).peekNextStartedActivityForResult().intent;
        CityActivity city = next(data, CityActivity.class);
        // The province is tapped first; the city list is then searched for a city in that
        // province.
        tapRow(city.findViewById(R.id.province), "广东省");
        tapRow(city.findViewById(R.id.city), "深圳市");
        click(city, R.id.confirm);
        // The city screen's result intent is handed back by hand, since the two activities were
        // built separately.
        shadowOf(data).receiveResult(pick, Activity.RESULT_OK, shadowOf(city).getResultIntent());
        // The server stores the city as the numeric id 302, while the screen shows its name.
        until(() -> server.user(mobile).city == 302 && text(data, R.id.cityText).equals("深圳市"));
        back(c);
        until(() -> imageRes(data, R.id.nv) == R.drawable.xuanzhong && text(data, R.id.cityText).equals("深圳市"));
    }

    @Test
    public void avatarFromThePickerIsCroppedUploadedAndShown() throws Exception {
        String mobile = logIn();
        // Storage is mounted and read permission is granted up front, so choosing the album goes
        // straight to the picker.
        freshFileProvider();
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        shadowOf(app()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        mineTab();
        ActivityController<PersonalDataActivity> c = fromMine(R.id.Editingmaterials, PersonalDataActivity.class);
        click(c.get(), R.id.head_image);
        UploadHeadActivity up = next(c.get(), UploadHeadActivity.class);
        click(up, R.id.head_img);
        Dialog choose = ShadowDialog.getLatestDialog();
        assertTrue(choose instanceof MineAvatarDialog && choose.isShowing());
        assertTrue(choose.findViewById(R.id.album).performClick());
        // Choosing an option dismisses the dialog.
        assertFalse(choose.isShowing());

        IntentForResult pick = shadowOf(up).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        File picture = new File(app().getCacheDir(), "picked.png");
        writePng(picture, 0xFF0000);
        // Simulates the picker returning a file Uri to the red picture.
        shadowOf(up).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));

        // The crop screen is handed the picture and writes its square where it is told.
        IntentForResult crop = shadowOf(up).getNextStartedActivityForResult();
        assertEquals("com.android.camera.action.CROP", crop.intent.getAction());
        // The crop request gets a FileProvider content URI for the picked file, not its file Uri,
        // and the authority here must equal the one the app uses.
        assertEquals(FileProvider.getUriForFile(app(), "com.example.administrator.workers.fileprovider", picture),
                crop.intent.getData());
        Uri output = crop.intent.getParcelableExtra("output");
        // No crop app runs, so the test writes the cropped picture itself to the output Uri the
        // app asked for.
        Files.copy(picture.toPath(), new File(output.getPath()).toPath(), StandardCopyOption.REPLACE_EXISTING);
        // The result intent carries no data, so the app must read the crop from its output file.
        shadowOf(up).receiveResult(crop.intent, Activity.RESULT_OK, new Intent());
        // The preview shows the local cropped file before anything is uploaded.
        until(() -> String.valueOf(shown(up.findViewById(R.id.head_img))).startsWith("file:"));

        click(up, R.id.head_button);
        untilToast("修改成功!");
        assertTrue(up.isFinishing());
        String url = server.user(mobile).headImg;
        assertTrue(url, url.startsWith(server.baseUrl() + "uploads/"));
        // The stored upload is still red, which shows the cropped file's bytes were the ones sent.
        assertEquals(0xFF0000, colourAt(url));
        back(c);
        // Back on personal data, the head image shows the new server URL.
        until(() -> url.equals(shown(c.get().findViewById(R.id.head_image))));
    }

    @Test
    public void accountSecurityChangesThePhoneThenThePasswordAndLogsOut() throws Exception {
        String mobile = logIn();
        mineTab();
        SettingActivity setting = fromMine(R.id.setting, SettingActivity.class).get();
        click(setting, R.id.Account_security);
        ActivityController<AccountSecurityActivity> c = open(setting, AccountSecurityActivity.class);
        click(c.get(), R.id.updatePhone);
        UpdatePhoneActivity phone = next(c.get(), UpdatePhoneActivity.class);
        // Replacing the first four digits keeps the length and gives a different number, e.g.
        // 13800138000 becomes 13660138000.
        String newMobile = "1366" + mobile.substring(4);
        type(phone, R.id.phoneEdit, newMobile);
        click(phone, R.id.getCode);
        // The countdown label appears only after a code was requested.
        until(() -> text(phone, R.id.getCode).endsWith("秒后重新获取"));
        type(phone, R.id.setCode, server.codeFor(newMobile, "3"));
        click(phone, R.id.yes);
        untilToast("修改成功!");
        assertTrue(phone.isFinishing());
        // The account moves: the old number is gone from the server, and the new one is on the
        // server and in the stored user.
        assertNull(server.user(mobile));
        assertEquals(newMobile, server.user(newMobile).mobile);
        assertEquals(newMobile, UserInfoUtil.getInstance().getUser(phone).getMobile());
        shadowOf(setting).clearNextStartedActivities();
        back(c);
        // Returning from a phone change starts no screen from settings.
        assertNull(shadowOf(setting).getNextStartedActivity());

        click(c.get(), R.id.updatePassword);
        UpdatePasswordActivity password = next(c.get(), UpdatePasswordActivity.class);
        type(password, R.id.oldPassEdit, "123456");
        type(password, R.id.passEdit, "654321");
        type(password, R.id.passEditAgain, "654321");
        click(password, R.id.updatePassword);
        untilToast("修改成功,请重新登录!");
        assertTrue(password.isFinishing());
        // A password change logs the user out, and resuming account security then leads to the
        // login screen.
        assertNull(UserInfoUtil.getInstance().getUser(password));
        back(c);
        next(c.get(), LoginActivity.class);
        JSONObject login = new JSONObject().put("mobile", newMobile).put("password", "654321");
        assertEquals("200", post("login/passlogin", login).getString("code"));
        // The same JSON object is reused; put replaces the password, so only the old password is
        // rejected.
        assertEquals("密码错误", post("login/passlogin", login.put("password", "123456")).getString("msg"));
    }

    @Test
    public void myPostsAreListedByKindHiddenAndDeleted() throws Exception {
        logIn();
        // One request object is reused; each put replaces classi and content, while token,
        // category and city carry over to the second post.
        JSONObject release = new JSONObject().put("token", token()).put("category", "1").put("city", "302");
        post("index/release", release.put("classi", "0").put("content", "我的求职信息"));
        post("index/release", release.put("classi", "3").put("content", "我的出租信息"));
        mineTab();
        MineReleaseActivity mine = fromMine(R.id.send, MineReleaseActivity.class).get();
        ListView list = mine.findViewById(R.id.listView);
        untilLater(() -> row(list, "我的求职信息") != null);
        // The screen first lists only the posts of kind 0.
        assertNull(row(list, "我的出租信息"));
        assertTrue(texts(row(list, "我的求职信息")).containsAll(Arrays.asList("显示中", "下架", "删除")));
        // This switch lists the kind 3 posts and drops the others.
        click(mine, R.id.four);
        untilLater(() -> row(list, "我的出租信息") != null && row(list, "我的求职信息") == null);

        assertTrue(row(list, "我的出租信息").findViewById(R.id.change).performClick());
        untilToast("已下架");
        untilLater(() -> texts(row(list, "我的出租信息")).containsAll(Arrays.asList("已下架", "上架")));
        JSONObject mineOnServer = new JSONObject().put("token", token()).put("type", "3").put("page", 1);
        // On the server, hiding sets the post's status to "0".
        assertEquals("0", post("recruit/index", mineOnServer).getJSONArray("data").getJSONObject(0).getString("status"));

        assertTrue(row(list, "我的出租信息").findViewById(R.id.delete).performClick());
        // Deleting asks first in a popup, found as the latest popup window.
        PopupWindow confirm = shadowOf(app()).getLatestPopupWindow();
        assertTrue(texts(confirm.getContentView()).containsAll(Arrays.asList("确定删除该条信息吗？", "我在想想", "确定")));
        assertTrue(confirm.getContentView().findViewById(R.id.confirm).performClick());
        assertFalse(confirm.isShowing());
        untilLater(() -> row(list, "我的出租信息") == null);
        // Confirming removes the post on the server as well as from the list.
        assertEquals(0, post("recruit/index", mineOnServer).getJSONArray("data").length());
    }

    @Test
    public void settingsShowAndClearTheCacheAndLogOut() throws Exception {
        logIn();
        File cached = new File(app().getCacheDir(), "pages/cached.bin");
        cached.getParentFile().mkdirs();
        try (OutputStream out = new FileOutputStream(cached)) {
            // Writes 3 × 1024 × 1024 zero bytes, which the screen shows as 3.0MB, so sizes are
            // counted in units of 1024.
            out.write(new byte[3 * 1024 * 1024]);
        }
        mineTab();
        SettingActivity setting = fromMine(R.id.setting, SettingActivity.class).get();
        assertEquals("3.0MB", text(setting, R.id.cache));

        click(setting, R.id.clear_image);
        PopupWindow clear = shadowOf(app()).getLatestPopupWindow();
        assertEquals("确认清除缓存？", ((TextView) clear.getContentView().findViewById(R.id.textpopup)).getText().toString());
        assertTrue(clear.getContentView().findViewById(R.id.yes).performClick());
        // The toast, the deleted file and the 0.0KB label are checked without waiting, so clearing
        // happens within the click.
        assertEquals("缓存已清除!", ShadowToast.getTextOfLatestToast());
        assertFalse(cached.exists());
        assertEquals("0.0KB", text(setting, R.id.cache));

        click(setting, R.id.logout);
        // Logging out clears the stored user at once and opens the login screen.
        assertNull(UserInfoUtil.getInstance().getUser(setting));
        next(setting, LoginActivity.class);
    }

    @Test
    public void backOnTheMainScreenExitsEveryScreen() throws Exception {
        logIn();
        MainActivity main = mineTab();
        SettingActivity setting = fromMine(R.id.setting, SettingActivity.class).get();
        // Back is pressed on the main screen while settings is still open above it.
        main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(main.isFinishing());
        // Both screens finish, not only the main one.
        assertTrue(setting.isFinishing());
    }

    @Test
    public void weChatEntryToastsACancelledOrDeniedResponse() throws Exception {
        WXEntryActivity login = start(WXEntryActivity.class);
        SendAuth.Resp cancelled = new SendAuth.Resp();
        cancelled.errCode = BaseResp.ErrCode.ERR_USER_CANCEL;
        // The response is handed straight to the entry screen, as the WeChat SDK would deliver it.
        login.onResp(cancelled);
        assertEquals("用户取消了微信登录", ShadowToast.getTextOfLatestToast());
        assertTrue(login.isFinishing());

        // Clears earlier toasts so the count below covers only the share response.
        ShadowToast.reset();
        WXEntryActivity share = start(WXEntryActivity.class);
        SendMessageToWX.Resp denied = new SendMessageToWX.Resp();
        denied.errCode = BaseResp.ErrCode.ERR_AUTH_DENIED;
        share.onResp(denied);
        assertEquals("用户拒绝授权!", ShadowToast.getTextOfLatestToast());
        // A denied share shows exactly one toast.
        assertEquals(1, ShadowToast.shownToastCount());
        assertTrue(share.isFinishing());
    }

    // ---- the rules and error paths the jobs rest on ----

    @Test
    public void nicknameRulesKeepTheOldName() throws Exception {
        String mobile = logIn();
        String name = server.user(mobile).userName;
        mineTab();
        PersonalDataActivity data = fromMine(R.id.Editingmaterials, PersonalDataActivity.class).get();
        click(data, R.id.nick);
        UpdateNickActivity nick = next(data, UpdateNickActivity.class);
        type(nick, R.id.text, "ab c");
        // The field stays empty after text with a space, so such input is refused as it is typed.
        assertEquals("", text(nick, R.id.text));
        type(nick, R.id.text, "abcdefghi");
        click(nick, R.id.head_button);
        // Nine characters exceed the limit of eight, and the toast appears at once.
        assertEquals("昵称长度1-8位", ShadowToast.getTextOfLatestToast());
        // The reset makes the next wait need a fresh toast for the empty name.
        ShadowToast.reset();
        type(nick, R.id.text, "");
        click(nick, R.id.head_button);
        untilToast("昵称长度1-8位");
        assertFalse(nick.isFinishing());
        assertEquals(name, server.user(mobile).userName);
    }

    @Test
    public void phoneAndPasswordChangesAreCheckedFirst() throws Exception {
        String mobile = logIn();
        // A second account's number is used below to hit the already-used check.
        String other = register();
        String newMobile = "1366" + mobile.substring(4);
        MainActivity main = mineTab(); // it keeps the number shown as the current one
        // Waits until the stored user holds the old number, which the same-number check compares
        // against.
        until(() -> mobile.equals(UserInfoUtil.getInstance().getUser(main).getMobile()));
        SettingActivity setting = fromMine(R.id.setting, SettingActivity.class).get();
        click(setting, R.id.Account_security);
        AccountSecurityActivity security = next(setting, AccountSecurityActivity.class);
        click(security, R.id.updatePhone);
        UpdatePhoneActivity phone = next(security, UpdatePhoneActivity.class);
        // Cases in check order, each tried on confirm: ten digits fail the format check, the
        // current number is refused, and a valid new number with no code reaches the empty-code
        // check.
        String[][] phoneCases = {{"1380013800", "手机号格式不正确!"}, {mobile, "手机号与原手机号一致"}, {newMobile, "验证码不可为空!"}};
        for (String[] c : phoneCases) {
            type(phone, R.id.phoneEdit, c[0]);
            click(phone, R.id.yes);
            // The typed number is the assertion message, so a failure names its case.
            assertEquals(c[0], c[1], ShadowToast.getTextOfLatestToast());
        }
        type(phone, R.id.phoneEdit, other);
        click(phone, R.id.getCode);
        // The other account's number is refused when asking for a code.
        untilToast("该手机号已被使用");
        type(phone, R.id.phoneEdit, newMobile);
        type(phone, R.id.setCode, "000000");
        click(phone, R.id.yes);
        // A wrong code is refused and the number stays unchanged.
        untilToast("验证码错误或已过期");
        assertFalse(phone.isFinishing());
        assertEquals(mobile, server.user(mobile).mobile);

        click(security, R.id.updatePassword);
        UpdatePasswordActivity password = next(security, UpdatePasswordActivity.class);
        // Each case retypes all three fields, so an empty old password, then an empty new one,
        // then a mismatch are checked in turn.
        String[][] passwordCases = {{"", "654321", "654321", "原密码不可为空!"}, {"123456", "", "654321", "新密码不可为空"},
                {"123456", "654321", "654322", "两次密码不一致!"}};
        for (String[] c : passwordCases) {
            type(password, R.id.oldPassEdit, c[0]);
            type(password, R.id.passEdit, c[1]);
            type(password, R.id.passEditAgain, c[2]);
            click(password, R.id.updatePassword);
            assertEquals(c[3], ShadowToast.getTextOfLatestToast());
        }
        // The new password field still holds 654321 from the last case, so only the old and repeat
        // fields are retyped, giving a well-formed request with a wrong old password.
        type(password, R.id.oldPassEdit, "111111");
        type(password, R.id.passEditAgain, "654321");
        click(password, R.id.updatePassword);
        untilToast("原密码错误");
        assertFalse(password.isFinishing());
        assertEquals("123456", server.user(mobile).password);
        assertEquals(mobile, UserInfoUtil.getInstance().getUser(password).getMobile());
    }

    @Test
    public void avatarNeedsAPicturePermissionAndStorageAndCropsTheCameraPicture() throws Exception {
        logIn();
        freshFileProvider();
        mineTab();
        PersonalDataActivity data = fromMine(R.id.Editingmaterials, PersonalDataActivity.class).get();
        click(data, R.id.head_image);
        UploadHeadActivity up = next(data, UploadHeadActivity.class);
        click(up, R.id.head_button);
        // Uploading before choosing a picture only shows a toast.
        assertEquals("您还没有选择上传的图片!", ShadowToast.getTextOfLatestToast());

        click(up, R.id.head_img);
        ShadowDialog.getLatestDialog().findViewById(R.id.album).performClick();
        int asked = shadowOf(up).getLastRequestedPermission().requestCode;
        // Permission is denied through the callback with the request code the screen itself used.
        up.onRequestPermissionsResult(asked, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE},
                new int[]{PackageManager.PERMISSION_DENIED});
        assertEquals("部分权限获取失败，正常功能受到影响", ShadowToast.getTextOfLatestToast());
        // The last launch for a result is the permission request, so no picker followed the
        // denial.
        assertEquals("android.content.pm.action.REQUEST_PERMISSIONS", // the request, and no picker after it
                shadowOf(up).getNextStartedActivityForResult().intent.getAction());

        shadowOf(app()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
        click(up, R.id.head_img);
        ShadowDialog.getLatestDialog().findViewById(R.id.album).performClick();
        IntentForResult pick = shadowOf(up).getNextStartedActivityForResult();
        File picture = new File(app().getCacheDir(), "picked.png");
        writePng(picture, 0x00FF00);
        // Empties both launch queues, so the null check below sees only launches after the pick
        // result.
        while (shadowOf(up).getNextStartedActivityForResult() != null) {
            shadowOf(up).getNextStartedActivity();
        }
        shadowOf(up).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        // Storage is not mounted in this part, so a picked picture is refused and no crop is
        // started.
        assertEquals("设备没有SD卡!", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(up).getNextStartedActivityForResult());

        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        click(up, R.id.head_img);
        ShadowDialog.getLatestDialog().findViewById(R.id.camera).performClick();
        IntentForResult camera = shadowOf(up).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
        Uri photo = camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        assertEquals(FileProvider.getUriForFile(app(), "com.example.administrator.workers.fileprovider",
                new File(Environment.getExternalStorageDirectory(), "photo.jpg")), photo);
        // The camera result carries no data, since the photo was written to the output URI.
        shadowOf(up).receiveResult(camera.intent, Activity.RESULT_OK, null);
        IntentForResult crop = shadowOf(up).getNextStartedActivityForResult();
        assertEquals("com.android.camera.action.CROP", crop.intent.getAction());
        // The crop is given that same photo URI.
        assertEquals(photo, crop.intent.getData());
    }

    @Test
    public void myPostsLoadTheNextPageAtTheEndOfTheList() throws Exception {
        logIn();
        // Six posts of kind 1 are posted, numbered 1 to 6.
        for (int i = 1; i <= 6; i++) {
            post("index/release", new JSONObject().put("token", token()).put("classi", "1").put("category", "2")
                    .put("city", "302").put("content", "招聘第" + i + "条"));
        }
        mineTab();
        MineReleaseActivity mine = fromMine(R.id.send, MineReleaseActivity.class).get();
        click(mine, R.id.two);
        ListView list = mine.findViewById(R.id.listView);
        // The first page shows post 6 but not post 1, so one page holds fewer than six posts, and
        // no footer is shown yet.
        untilLater(() -> row(list, "招聘第6条") != null);
        assertNull(row(list, "招聘第1条"));
        assertEquals(0, list.getFooterViewsCount());
        untilLater(() -> row(list, "招聘第1条") != null);
        // With a footer the adapter count includes it, so it is subtracted; all six posts are
        // listed once the next page is added.
        assertEquals(6, list.getAdapter().getCount() - list.getFooterViewsCount());
        assertEquals(1, list.getFooterViewsCount());
    }
}
