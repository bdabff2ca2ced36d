/*
 * Drives the main screen's home tab and its four list tabs against the server and asserts what
 * each screen shows after real gestures. Each test first seeds posts or changes a user on the
 * server through ask, seed and server. It then clicks, scrolls, pulls or picks a city, and polls
 * with waitFor until rows(v) match what expected returns for the same type, filter, city and page
 * count. The pull helper finishes the refresh spinner's animation by hand. The network-failure
 * helper swaps the server address in a system property and restores it in finally.
 */
package com.example.administrator.workers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.ListView;
import android.widget.TextView;

import com.bumptech.glide.request.Request;
import com.example.administrator.workers.common.util.UserInfoUtil;
import com.example.administrator.workers.worker.home.HomeFragment;
import com.example.administrator.workers.worker.job_want.SearchJobActivity;
import com.example.administrator.workers.worker.job_want.SearchJobBackListActivity;
import com.example.administrator.workers.worker.login.CityActivity;
import com.example.administrator.workers.worker.mine.RechargeMemberActivity;
import com.example.administrator.workers.worker.rent_car.SearchCarActivity;
import com.youth.banner.Banner;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.List;

/** Home tab and the four list tabs: banner, tiles, lists with refresh, paging and filters. */
public class ListJobsTest extends JobsTest {

    @Test
    public void homeShowsServerBannerRefreshesTheUserAndTilesSwitchTabs() throws Exception {
        mobile = logIn();
        // The city changes on the server before main starts, so the wait below shows that starting
        // main refreshes the stored user from the server.
        ask("loact/updcity", new JSONObject().put("city", 302)); // moved, as from another phone
        startMain();
        waitFor(() -> "深圳市".equals(UserInfoUtil.getInstance().getUser(main).getsCityName()));
        // The refreshed user also carries the city in uid and nickname: id 302 and name 深圳市.
        assertEquals("302", UserInfoUtil.getInstance().getUser(main).getUid());
        assertEquals("深圳市", UserInfoUtil.getInstance().getUser(main).getNickname());
        // Asks the server for the banner list directly, to compare the page count and each page's
        // imgpath.
        JSONArray banners = (JSONArray) ask("index/index", new JSONObject());
        Fragment home = main.getSupportFragmentManager().findFragmentByTag("homeFragment");
        assertTrue(home instanceof HomeFragment && home.isVisible());
        // The Banner's first child is its ViewPager.
        ViewPager pager = (ViewPager) ((Banner) home.getView().findViewById(R.id.banner)).getChildAt(0);
        waitFor(() -> pager.getAdapter() != null && pager.getAdapter().getCount() == banners.length());
        assertTrue(banners.length() > 0);
        // each page shows its server image, fetched by Glide through the app's loader
        for (int i = 0; i < banners.length(); i++) {
            pager.setCurrentItem(i);
            // Pages sit side by side, one pager width apart, so page i has its left edge at i
            // times the width; a 360-pixel pager puts page 2 at 720.
            int left = i * pager.getWidth();
            // Glide keeps its Request as the ImageView's tag, so polling isComplete waits for the
            // load to finish before the model is read.
            waitFor(() -> page(pager, left) != null && ((Request) page(pager, left).getTag()).isComplete());
            assertEquals(banners.getJSONObject(i).getString("imgpath"),
                    ReflectionHelpers.getField(page(pager, left).getTag(), "model"));
        }

        // Each tile id is paired with the index into TABS of the tab it should open.
        int[][] tiles = {{R.id.use_car, 0}, {R.id.rent_car, 1}, {R.id.job_want, 2}, {R.id.recruit, 3}};
        // Filter rows in the top bar: the first two show for the first two tabs, the last two for
        // the other two.
        int[] pairs = {R.id.caseTab, R.id.newsTab, R.id.forumTab, R.id.five};
        for (int[] tile : tiles) {
            // Returns to the home tab before each tile, because the previous tile left another tab
            // showing.
            radio(R.id.homeTab);
            assertTrue(home.getView().findViewById(tile[0]).performClick());
            // Lets queued main-thread work, such as the tab switch, run before visibility is
            // checked.
            shadowOf(Looper.getMainLooper()).idle();
            Object[] tab = TABS[tile[1]];
            assertTrue(main.getSupportFragmentManager().findFragmentByTag((String) tab[1]).isVisible());
            assertTrue(!home.isVisible());
            // Tabs 0 and 1 take pair 0, so caseTab and newsTab show; tabs 2 and 3 take pair 2, so
            // forumTab and five show. For example, rent_car (1) gives indexes 0 and 1.
            int pair = tile[1] < 2 ? 0 : 2;
            for (int i = 0; i < 4; i++) {
                assertEquals(i == pair || i == pair + 1, main.findViewById(pairs[i]).getVisibility() == View.VISIBLE);
            }
        }
    }

    @Test
    public void tabsListRefreshLoadMoreAndFilter() throws Exception {
        openMain();
        for (Object[] tab : TABS) {
            String classi = (String) tab[2];
            // Only the shortfall to seven posts for city 601 is seeded, alternating type 1 and 2
            // through i % 2 (i = 4 gives type 1, i = 5 gives type 2).
            int have = expected(classi, "0", "city", 601, 3).size();
            for (int i = have; i < 7; i++) {
                seed(classi, "" + (1 + i % 2), 601, "lists " + classi + " " + i);
            }
            Fragment f = tab(tab);
            View v = f.getView();
            // Before any place is picked, the tab shows the first page for city id 1.
            List<String> home = expected(classi, "0", "city", 1, 1);
            waitFor(() -> rows(v).equals(home));

            // the place filter: 广西壮族自治区 / 南宁市 from the picker
            assertTrue(v.findViewById(R.id.address).performClick());
            // Robolectric does not start the picker, so the test builds it from the recorded
            // intent and hands its result back at receiveResult.
            Intent asked = shadowOf(main).getNextStartedActivityForResult().intent;
            // Main is paused first, as it would be while the picker covers it; the resume comes
            // after the result, matching the device order.
            mainCtl.pause();
            CityActivity city = start(CityActivity.class, asked);
            RecyclerView provinces = city.findViewById(R.id.province), cities = city.findViewById(R.id.city);
            // Waits for both six adapter items and six laid-out rows, because a click needs a real
            // child view.
            waitFor(() -> provinces.getAdapter().getItemCount() == 6 && provinces.getChildCount() == 6);
            provinces.getChildAt(5).performClick();
            waitFor(() -> cities.getChildCount() == 3
                    && "南宁市".equals(((TextView) cities.getChildAt(1).findViewById(R.id.name)).getText()));
            cities.getChildAt(1).performClick();
            click(city, R.id.confirm);
            assertTrue(city.isFinishing());
            shadowOf(main).receiveResult(asked, shadowOf(city).getResultCode(), shadowOf(city).getResultIntent());
            mainCtl.resume();
            assertEquals("南宁市", ((TextView) v.findViewById(R.id.cityText)).getText().toString());
            List<String> first = expected(classi, "0", "city", 601, 1);
            waitFor(() -> rows(v).equals(first));
            // Seven posts at five per page: the first page holds five and the second only two.
            assertEquals(5, first.size());
            // This runs before the second page is fetched, so the failed fetch must not move the
            // paging on: the scroll below still ends at all seven rows.
            failNextPageThenPull(v);

            // the end of the list loads the next, short, page, which ends the paging
            List<String> all = expected(classi, "0", "city", 601, 2);
            scrollUntil(v, () -> rows(v).equals(all) && footer(v));
            assertEquals(7, all.size());

            // a pull brings the newest first and paging starts again
            seed(classi, "1", 601, "lists new " + classi);
            ListView list = v.findViewById(R.id.listView);
            // The refresh layout takes a pull only when the list cannot scroll further up, hence
            // the jump to the top and the wait for canScrollList(-1) to turn false.
            list.setSelection(0);
            waitFor(() -> !list.canScrollList(-1));
            pull(v.findViewById(R.id.refreshLayout));
            // The footer must be gone again, since the pull restarts paging from the first page.
            waitFor(() -> rows(v).equals(expected(classi, "0", "city", 601, 1)) && !footer(v));
            assertEquals("lists new " + classi, rows(v).get(0));

            // the second type row narrows the list to type 1
            assertTrue(v.findViewById(R.id.two).performClick());
            List<String> typed = expected(classi, "1", "city", 601, 1);
            waitFor(() -> rows(v).equals(typed));
            // Seeds alternate types, and i = 1 gives type 2, so post 1 is absent while the new
            // type-1 post is present; fewer than eight rows shows that rows were dropped.
            assertTrue(typed.size() < 8 && typed.contains("lists new " + classi) && !typed.contains("lists " + classi + " 1"));
        }
    }

    @Test
    public void searchKeepsHistoryAndListsMatches() throws Exception {
        openMain();
        // Two tabs are searched, each through its own search screen; both lead to the same results
        // activity.
        Object[][] searches = {{TABS[2], SearchJobActivity.class}, {TABS[0], SearchCarActivity.class}};
        for (Object[] s : searches) {
            Object[] tab = (Object[]) s[0];
            // A word taken from the clock keeps matches to this run: nanoTime mod 1000000 gives at
            // most six digits after the prefix.
            String word = "搜" + System.nanoTime() % 1000000, content = "lists search " + word;
            // Counting down seeds content 5 first and bare content last. Newest first, the first
            // page of five lists content, then content 1 to content 4, and content 5 comes on the
            // second page.
            for (int i = 5; i >= 0; i--) {
                seed((String) tab[2], "1", 1, content + (i == 0 ? "" : " " + i));
            }
            assertTrue(tab(tab).getView().findViewById(R.id.search).performClick());
            // Builds the search screen from main's recorded intent, because Robolectric does not
            // start it.
            ActivityController<?> ctl = Robolectric.buildActivity((Class<? extends Activity>) s[1],
                    shadowOf(main).getNextStartedActivity()).setup();
            Activity search = (Activity) ctl.get();
            EditText key = search.findViewById(R.id.key);
            // An empty key is refused with a toast before any search is made.
            key.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
            assertEquals("请输入搜索内容!", ShadowToast.getTextOfLatestToast());
            key.setText(word);
            key.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
            SearchJobBackListActivity results = next(search, SearchJobBackListActivity.class);
            View root = results.getWindow().getDecorView();
            List<String> found = List.of(content, content + " 1", content + " 2", content + " 3", content + " 4");
            waitFor(() -> rows(root).equals(found));
            failNextPageThenPull(root);
            scrollUntil(root, () -> rows(root).size() == 6 && footer(root));
            assertEquals(content + " 5", rows(root).get(5));

            // After a pause and resume the search screen shows its history led by the word just
            // searched.
            ctl.pause().resume();
            assertEquals(word, texts(search.findViewById(R.id.history)).get(0));
        }
    }

    @Test
    public void membersSeeAndDialNumbersOthersAreOfferedMembership() throws Exception {
        openMain();
        View v = tab(TABS[1]).getView();
        ListView list = v.findViewById(R.id.listView);
        List<String> shown = expected("2", "0", "city", 1, 1);
        // The child count check makes sure getChildAt(0) below has a row to tap.
        waitFor(() -> rows(v).equals(shown) && list.getChildCount() > 0);
        TextView see = list.getChildAt(0).findViewById(R.id.seeee);
        assertEquals("查看", see.getText().toString());
        // A non-member tapping 查看 gets a popup offering membership instead of the number; its
        // button closes the popup and opens the recharge page.
        assertTrue(see.performClick());
        PopupWindow offer = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(offer.isShowing());
        assertTrue(offer.getContentView().findViewById(R.id.Rechargemember).performClick());
        assertTrue(!offer.isShowing());
        assertEquals(RechargeMemberActivity.class.getName(),
                shadowOf(main).getNextStartedActivity().getComponent().getClassName());

        quiet();
        // The user becomes a member on the server only; a pull then reloads the list, after which
        // the same tap reveals the number.
        server.user(mobile).member = true;
        SwipeRefreshLayout refresh = v.findViewById(R.id.refreshLayout);
        pull(refresh);
        waitFor(() -> !refresh.isRefreshing() && rows(v).equals(shown) && list.getChildCount() > 0);
        // The number as the server lists it, masked, to compare with the number the tap reveals.
        String masked = ((JSONObject) ask("index/recruitment", new JSONObject().put("classi", "2").put("category", "0")
                .put("city", 1).put("page", 1))).getJSONArray("list").getJSONObject(0).getString("user_mobile");
        assertTrue(((TextView) list.getChildAt(0).findViewById(R.id.seeee)).performClick());
        waitFor(() -> "拨打".equals(((TextView) list.getChildAt(0).findViewById(R.id.seeee)).getText().toString()));
        String number = ((TextView) list.getChildAt(0).findViewById(R.id.phone)).getText().toString();
        // The revealed number must belong to a registered user and mask to the listed form by
        // keeping the first three digits and the digits from index 7 on: 13812345678 gives
        // 138****5678.
        assertTrue(server.user(number) != null && masked.equals(number.substring(0, 3) + "****" + number.substring(7)));
        // With the number shown, a second tap dials it.
        assertTrue(((TextView) list.getChildAt(0).findViewById(R.id.seeee)).performClick());
        Intent dial = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:" + number, dial.getDataString());
    }

    @Test
    public void pagingEndsOnAnEmptyPageAndEmptyListsSayNoData() throws Exception {
        openMain();
        for (Object[] tab : TABS) {
            String classi = (String) tab[2];
            int have = expected(classi, "0", "city", 602, 3).size();
            // Tops city 602 up to ten posts, alternating type 1 and 2, so the seeds never use the
            // type of the fifth row.
            for (int i = have; i < 10; i++) {
                seed(classi, "" + (1 + i % 2), 602, "paging " + classi + " " + i);
            }
            Fragment f = tab(tab);
            View v = f.getView();
            // Sets 桂林市 through cityId, provinceId and name extras instead of going through the
            // picker.
            place(f, new Intent().putExtra("cityId", 602).putExtra("provinceId", 6).putExtra("name", "桂林市"));
            ListView list = v.findViewById(R.id.listView);
            // Ten rows are two full pages of five, and a full page does not end the paging, so no
            // footer may show yet.
            scrollUntil(v, () -> rows(v).size() == 10);
            assertTrue(!footer(v));

            // ten posts: the third page comes back empty and ends the paging under the ten
            TextView none = v.findViewById(R.id.notData_tv);
            // Keeps scrolling so the third, empty, page is requested; either the footer or the
            // no-data view ends the wait, and the asserts then check which one appeared.
            scrollUntil(v, () -> footer(v) || none.getVisibility() == View.VISIBLE);
            assertEquals(View.GONE, none.getVisibility());
            assertEquals(View.VISIBLE, list.getVisibility());
            assertEquals(expected(classi, "0", "city", 602, 2), rows(v));

            // no post of the fifth type row here: the list gives way to "no data"
            assertTrue(v.findViewById(R.id.five).performClick());
            waitFor(() -> none.getVisibility() == View.VISIBLE);
            assertEquals(View.GONE, list.getVisibility());
            assertEquals(List.of(), expected(classi, "4", "city", 602, 1));
        }
    }

    @Test
    public void jobTabLoadsMoreOfTheSamePlaceItRefreshed() throws Exception {
        // 上海市 (a city named like its province 上海) with seven posts, and one newer for all of 上海
        openMain();
        // Tops 上海市 (id 201) up to seven type-2 posts, then adds one post under id 2, the province,
        // only.
        int have = expected("1", "0", "city", 201, 3).size();
        for (int i = have; i < 7; i++) {
            seed("1", "2", 201, "shanghai " + i);
        }
        seed("1", "2", 2, "all shanghai");
        Fragment f = tab(TABS[2]);
        View v = f.getView();
        // Loading more must keep asking for city 201 and not for id 2, so the province-wide post
        // never appears among the rows.
        place(f, new Intent().putExtra("cityId", 201).putExtra("provinceId", 2).putExtra("name", "上海市"));
        scrollUntil(v, () -> footer(v));
        assertEquals(expected("1", "0", "city", 201, 2), rows(v));
    }

    /**
     * Finds the pager child laid out at that left edge, or null while no page is placed there.
     */
    private static ImageView page(ViewPager pager, int left) {
        for (int i = 0; i < pager.getChildCount(); i++) {
            if (pager.getChildAt(i).getLeft() == left) {
                return (ImageView) pager.getChildAt(i);
            }
        }
        return null;
    }

    /** The next page can't be fetched (network message); a pull then reloads the first page. */
    private static void failNextPageThenPull(View v) {
        ListView list = v.findViewById(R.id.listView);
        // Resets toasts so that only a toast from this failure can end the wait.
        ShadowToast.reset();
        // Nothing answers on port 1 of the loopback address, so the next-page request fails; the
        // finally restores the real server even if the wait throws.
        System.setProperty("workers.server", "http://127.0.0.1:1/");
        try {
            scrollUntil(v, () -> "网络连接失败，请检查网络!".equals(ShadowToast.getTextOfLatestToast()));
        } finally {
            System.setProperty("workers.server", server.baseUrl());
        }
        list.setSelection(0);
        waitFor(() -> !list.canScrollList(-1));
        SwipeRefreshLayout refresh = v.findViewById(R.id.refreshLayout);
        pull(refresh);
        // Waits for the refresh to settle, so callers start from a reloaded first page.
        waitFor(() -> !refresh.isRefreshing());
    }

    /** A finger drawn down over the list from its top. */
    private static void pull(View layout) {
        // Every event shares the down time t and advances its own event time, as a real gesture
        // does.
        long t = SystemClock.uptimeMillis();
        float x = layout.getWidth() / 2f;
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, 10, 0));
        // Eleven moves from y 40 to 640 in steps of 60 drag the spinner well down before the
        // finger lifts at 640, 700 ms after the press.
        for (int y = 40; y <= 640; y += 60) {
            layout.dispatchTouchEvent(MotionEvent.obtain(t, t + y, MotionEvent.ACTION_MOVE, x, y, 0));
        }
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t + 700, MotionEvent.ACTION_UP, x, 640, 0));
        // Robolectric runs the spinner's animation to its end but does not tell the view so
        // (View.onAnimationEnd, called on a device as the last frame is drawn); that starts the refresh.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        ReflectionHelpers.callInstanceMethod(((ViewGroup) layout).getChildAt(1), "onAnimationEnd");
    }
}
