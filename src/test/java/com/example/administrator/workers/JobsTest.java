package com.example.administrator.workers;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.Adapter;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.example.administrator.workers.common.util.UserInfoUtil;
import com.example.administrator.workers.worker.main.MainActivity;

import org.json.JSONArray;
import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/** What the list and publish tests share: the main screen of a logged-in user and its four list tabs. */
public abstract class JobsTest extends AppTest {
    /** Bottom tab, fragment tag, the kind of post the tab lists, the kind its "add" publishes. */
    protected static final Object[][] TABS = {
            {R.id.caseTab, "caseFragment", "3", "2"},
            {R.id.newsTab, "newsFragment", "2", "3"},
            {R.id.forumTab, "forumFragment", "1", "0"},
            {R.id.five, "fives", "0", "1"},
    };
    protected String mobile;
    protected ActivityController<MainActivity> mainCtl;
    protected MainActivity main;

    protected void openMain() throws Exception {
        mobile = logIn();
        startMain();
    }

    protected void startMain() {
        mainCtl = Robolectric.buildActivity(MainActivity.class).setup();
        main = mainCtl.get();
    }

    /** Idles the main looper with the clock running (the lists send their requests 1 s late). */
    protected static void waitFor(BooleanSupplier done) {
        until(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(250));
            return done.getAsBoolean();
        });
    }

    /** Scrolls the list to its end, again and again as a user would, until the condition holds. */
    protected static void scrollUntil(View root, BooleanSupplier done) {
        ListView list = root.findViewById(R.id.listView);
        waitFor(() -> {
            list.setSelection(list.getCount() - 1);
            return done.getAsBoolean();
        });
    }

    /** Taps a bottom tab and returns its fragment once shown. */
    protected Fragment tab(Object[] tab) {
        radio((Integer) tab[0]);
        Fragment f = main.getSupportFragmentManager().findFragmentByTag((String) tab[1]);
        assertTrue(f != null && f.isVisible());
        return f;
    }

    /** Taps a bottom tab (a radio button: it has no click listener of its own). */
    protected void radio(int id) {
        main.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The post texts the list holds, in order. */
    protected static List<String> rows(View root) {
        List<String> out = new ArrayList<>();
        ListView list = root.findViewById(R.id.listView);
        Adapter a = list.getAdapter();
        if (a instanceof HeaderViewListAdapter) {
            a = ((HeaderViewListAdapter) a).getWrappedAdapter();
        }
        for (int i = 0; a != null && i < a.getCount(); i++) {
            out.add(((TextView) a.getView(i, null, list).findViewById(R.id.content)).getText().toString());
        }
        return out;
    }

    protected static boolean footer(View root) {
        return ((ListView) root.findViewById(R.id.listView)).getFooterViewsCount() == 1;
    }

    /** A request as the logged-in user; returns data. */
    protected static Object ask(String path, JSONObject q) throws Exception {
        q.put("token", UserInfoUtil.getInstance().getUser(RuntimeEnvironment.getApplication()).getToken());
        JSONObject r = post(path, q);
        assertTrue(r.toString(), "200".equals(r.getString("code")));
        return r.get("data");
    }

    /** The post texts of the first pages of a list as the server has it now. */
    protected static List<String> expected(String classi, String category, String place, int id, int pages) {
        List<String> out = new ArrayList<>();
        try {
            for (int p = 1; p <= pages; p++) {
                JSONArray l = ((JSONObject) ask("index/recruitment", new JSONObject().put("classi", classi)
                        .put("category", category).put(place, id).put("page", p))).getJSONArray("list");
                for (int i = 0; i < l.length(); i++) {
                    out.add(l.getJSONObject(i).getString("content"));
                }
            }
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
        return out;
    }

    /** Posts one offer as the logged-in user, straight to the server. */
    protected static void seed(String classi, String category, int city, String content) throws Exception {
        ask("index/release", new JSONObject().put("classi", classi).put("category", category)
                .put("city", "" + city).put("content", content));
    }

    /** Taps the tab's place and hands the picker's answer back, as on return to the main screen. */
    protected void place(Fragment f, Intent answer) {
        assertTrue(f.getView().findViewById(R.id.address).performClick());
        Intent asked = shadowOf(main).getNextStartedActivityForResult().intent;
        mainCtl.pause();
        shadowOf(main).receiveResult(asked, Activity.RESULT_OK, answer);
        mainCtl.resume();
    }
}
