/*
 * Drives each of the four publish screens end to end in Robolectric. For every row of TABS, the
 * test opens the screen from that tab's add button and checks the default city and the
 * empty-content warning. It then picks 深圳市 from the place list and the third entry of the type
 * chooser, attaches two photos on the rent-car screen only, and publishes. The post is then
 * checked twice: in the list of the tab named by PUBLISH's column 4, and in the server's
 * index/recruitment answer, down to the colour of each uploaded photo. Screens started for a
 * result are not run to a reply by the framework, so handBack copies each finished picker's result
 * into the screen that asked for it.
 */
package com.example.administrator.workers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Environment;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.example.administrator.workers.worker.job_want.JobChooseTypeActivity;
import com.example.administrator.workers.worker.job_want.JobWantActivity;
import com.example.administrator.workers.worker.job_want.LocationActivity;
import com.example.administrator.workers.worker.recruit.RecruitActivity;
import com.example.administrator.workers.worker.rent_car.CarChooseTypeActivity;
import com.example.administrator.workers.worker.rent_car.RentCarActivity;
import com.example.administrator.workers.worker.use_car.UserCarActivity;

import me.nereo.multi_image_selector.MultiImageSelectorActivity;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.ArrayList;

import javax.imageio.ImageIO;

/** Publishing each kind of post from its tab: place, type, the empty-content warning, photos. */
public class PublishJobsTest extends JobsTest {
    /** Per tab of TABS: the publish screen, its type row, its type chooser, its warning, the tab listing it. */
    private static final Object[][] PUBLISH = {
            {UserCarActivity.class, R.id.choose, CarChooseTypeActivity.class, "请填写租用内容!", 1, "货车"},
            {RentCarActivity.class, R.id.choose, CarChooseTypeActivity.class, "请填写出租内容!", 0, "货车"},
            {JobWantActivity.class, R.id.type, JobChooseTypeActivity.class, "请填写求职内容!", 3, "工厂"},
            {RecruitActivity.class, R.id.choose, JobChooseTypeActivity.class, "请填写招聘内容!", 2, "工厂"},
    };

    /** The solid colours of the two photos posted with a rent car, in the order they are picked. */
    private static final int[] COLOURS = {0xFF0000, 0x0000FF};

    /**
     * The tabs run in turn inside one opened main screen, so a failure on an early tab leaves the
     * later tabs unchecked.
     */
    @Test
    @SuppressWarnings("unchecked")
    public void publishEachKindFromItsTab() throws Exception {
        openMain();
        for (int k = 0; k < TABS.length; k++) {
            // PUBLISH[k] is paired with TABS[k] only by index, so both tables must list the tabs
            // in the same order.
            Object[] p = PUBLISH[k];
            // TABS[k][3] is used as the classi sent to the server. The nanoTime suffix makes each
            // content string unique, so the list wait below can only match this pass's post and
            // not one left over from an earlier run.
            String classi = (String) TABS[k][3], content = "publish " + classi + " " + System.nanoTime();
            // performClick returns true only when a click listener is set, so this also asserts
            // that the add button is wired.
            assertTrue(tab(TABS[k]).getView().findViewById(R.id.add).performClick());
            Activity form = next(main, (Class<Activity>) p[0]);
            assertEquals("北京", texts(form.findViewById(R.id.cityText)).get(0));

            // empty content: the screen's own warning, nothing sent
            click(form, R.id.add);
            // Column 3 holds each screen's own warning, so a screen that shows another kind's
            // warning fails here.
            assertEquals(p[3], ShadowToast.getTextOfLatestToast());

            // place from the city list: 深圳市
            click(form, R.id.address);
            LocationActivity places = next(form, LocationActivity.class);
            ListView sections = places.findViewById(R.id.listView1);
            // The place list is filled after the screen opens, so scanning waits until its adapter
            // has at least one section.
            waitFor(() -> sections.getAdapter() != null && sections.getAdapter().getCount() > 0);
            // Each section row is built fresh through getView, and every TextView under its places
            // layout is compared by text. A name listed in more than one section is clicked each
            // time it appears.
            for (int i = 0; i < sections.getAdapter().getCount(); i++) {
                View row = sections.getAdapter().getView(i, null, sections);
                LinearLayout names = row.findViewById(R.id.places);
                for (int j = 0; j < names.getChildCount(); j++) {
                    if ("深圳市".equals(((TextView) names.getChildAt(j)).getText().toString())) {
                        assertTrue(names.getChildAt(j).performClick());
                    }
                }
            }
            // handBack asserts that the place screen finished itself after the click before its
            // result is passed on.
            handBack(form, places);
            assertEquals("深圳市", ((TextView) form.findViewById(R.id.cityText)).getText().toString());

            // type from the chooser: the third one
            click(form, (Integer) p[1]);
            Activity types = next(form, (Class<Activity>) p[2]);
            ListView typeList = types.findViewById(R.id.listView);
            // Position and id 2 select the third type. Column 5 holds the name that choice must
            // give: 货车 on both car screens, 工厂 on both job screens.
            assertTrue(typeList.performItemClick(typeList.getAdapter().getView(2, null, typeList), 2, 2));
            handBack(form, types);
            assertEquals(p[5], ((TextView) form.findViewById(R.id.typeText)).getText().toString());

            // Only the rent-car screen gets photos, so only its post must come back with two
            // images.
            if (form instanceof RentCarActivity) {
                photos(form);
            }
            type(form, R.id.content, content);
            click(form, R.id.add);
            // The form must show the success toast and then be finishing. A post that fails to
            // publish stops the test here.
            untilToast("发布成功");
            assertTrue(form.isFinishing());

            // the post heads the list of its kind in 深圳市
            Fragment list = tab(TABS[(Integer) p[4]]);
            // The place intent selects 深圳市 as city 302 of province 3, the same city id the server
            // query below asks for.
            place(list, new Intent().putExtra("cityId", 302).putExtra("provinceId", 3).putExtra("name", "深圳市"));
            // Waits until the top row's text is this pass's content, so the new post must head its
            // list and not merely appear in it.
            waitFor(() -> rows(list.getView()).size() > 0 && rows(list.getView()).get(0).equals(content));
            // Page 1 of this classi in city 302 with category 3 is requested, and its first entry
            // must be the new post.
            JSONObject post = ((JSONObject) ask("index/recruitment", new JSONObject().put("classi", classi)
                    .put("category", "3").put("city", 302).put("page", 1))).getJSONArray("list").getJSONObject(0);
            assertEquals(content, post.getString("content"));
            assertEquals("深圳市", post.getString("city"));
            JSONArray img = post.getJSONArray("img");
            assertEquals(form instanceof RentCarActivity ? 2 : 0, img.length());
            ListView shown = list.getView().findViewById(R.id.listView);
            GridView photos = shown.getAdapter().getView(0, null, shown).findViewById(R.id.gridview);
            // A listed row shows its photo grid only when the post has images, and hides it (GONE)
            // otherwise.
            assertEquals(img.length() > 0 ? View.VISIBLE : View.GONE, photos.getVisibility());
            for (int i = 0; i < img.length(); i++) {
                // Each image must be a URL under the server's uploads path, and its colour must be
                // COLOURS[i]. This checks the upload order as well as the content.
                assertTrue(img.getString(i).startsWith(server.baseUrl() + "uploads/"));
                assertEquals(COLOURS[i], colourAt(img.getString(i)));
            }
        }
    }

    /** Two photos from the picker: small PNG files handed back as its result, shown in the grid. */
    private static void photos(Activity form) throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        GridView grid = form.findViewById(R.id.gridview);
        // Item 0 is tapped while no photo is attached, and the dialog it opens must offer an album
        // button.
        assertTrue(grid.performItemClick(grid.getAdapter().getView(0, null, grid), 0, 0));
        Dialog from = ShadowDialog.getLatestDialog();
        assertTrue(from.findViewById(R.id.album).performClick());
        // getNextStartedActivityForResult takes the album request off Robolectric's queue, so its
        // intent can be answered below.
        Intent asked = shadowOf(form).getNextStartedActivityForResult().intent;
        assertEquals(MultiImageSelectorActivity.class.getName(), asked.getComponent().getClassName());
        ArrayList<String> paths = new ArrayList<>();
        // Writes two 8 by 6 PNGs into the form's cache dir, each filled with one colour. p runs
        // over all 48 pixels, with p % 8 as the column and p / 8 as the row; for example, p = 13
        // sets x 5, y 1.
        for (int i = 0; i < 2; i++) {
            File png = new File(form.getCacheDir(), "photo" + i + ".png");
            BufferedImage image = new BufferedImage(8, 6, BufferedImage.TYPE_INT_RGB);
            for (int p = 0; p < 48; p++) {
                image.setRGB(p % 8, p / 8, COLOURS[i]);
            }
            ImageIO.write(image, "png", png);
            paths.add(png.getPath());
        }
        // The picker never runs. Its reply, the path list under EXTRA_RESULT, is handed straight
        // to the form in the order picked.
        shadowOf(form).receiveResult(asked, Activity.RESULT_OK,
                new Intent().putStringArrayListExtra(MultiImageSelectorActivity.EXTRA_RESULT, paths));
        // Two photos make three cells. Cell 0 must show its show2 view and cell 2 its show1 view.
        assertEquals(3, grid.getAdapter().getCount());
        assertEquals(View.VISIBLE, grid.getAdapter().getView(0, null, grid).findViewById(R.id.show2).getVisibility());
        assertEquals(View.VISIBLE, grid.getAdapter().getView(2, null, grid).findViewById(R.id.show1).getVisibility());
    }

    /** The picker finished with a result: hand it to the screen that asked. */
    private static void handBack(Activity to, Activity picker) {
        assertTrue(picker.isFinishing());
        // The reply uses the picker's own starting intent, result code and data, so the form
        // matches it to its request. Before the picker finishes these are unset, which is why the
        // finishing check comes first.
        shadowOf(to).receiveResult(picker.getIntent(), shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
    }
}
