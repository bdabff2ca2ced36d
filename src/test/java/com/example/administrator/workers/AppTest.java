package com.example.administrator.workers;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.example.administrator.workers.common.base.MutualApplication;
import com.example.administrator.workers.worker.login.LoginActivity;

import org.json.JSONObject;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.awt.image.BufferedImage;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.function.BooleanSupplier;

import javax.imageio.ImageIO;

import server.WorkersServer;

/**
 * Shared by the tests: the server stand-in in this JVM on a free loopback port (or -Dworkers.port),
 * the app pointed at it through workers.server, and the waits for Volley's answers.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public abstract class AppTest {
    protected static WorkersServer server;
    private static int users;

    @BeforeClass
    public static void startServer() {
        if (server == null) {
            server = WorkersServer.start(Integer.getInteger("workers.port", 0));
        }
        System.setProperty("workers.server", server.baseUrl());
    }

    /** Waits until Volley has no request left, so that no answer from before a change on the server lands after it. */
    protected static void quiet() {
        until(() -> ((Set<?>) ReflectionHelpers.getField(MutualApplication.getRequestQueue(), "mCurrentRequests")).isEmpty());
    }

    /** Runs the main looper until the condition holds; Volley answers arrive there. */
    protected static void until(BooleanSupplier done) {
        long end = System.currentTimeMillis() + 15000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (done.getAsBoolean()) {
                return;
            }
            assertTrue("timed out waiting", System.currentTimeMillis() < end);
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
    }

    protected static void untilToast(String text) {
        until(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    protected static <T extends Activity> T start(Class<T> type) {
        return start(type, new Intent(RuntimeEnvironment.getApplication(), type));
    }

    protected static <T extends Activity> T start(Class<T> type, Intent intent) {
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** Starts the activity that the given one asked for last. */
    @SuppressWarnings("unchecked")
    protected static <T extends Activity> T next(Activity from, Class<T> type) throws Exception {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertTrue("expected " + type.getSimpleName() + " but was " + intent,
                intent != null && type.getName().equals(intent.getComponent().getClassName()));
        return start(type, intent);
    }

    protected static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    protected static void click(Activity a, int id) {
        assertTrue(a.findViewById(id).performClick());
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Every text shown in a view tree, hints included, in order. */
    protected static List<String> texts(View v) {
        List<String> out = new ArrayList<>();
        if (v.getVisibility() != View.VISIBLE) {
            return out;
        }
        if (v instanceof TextView) {
            TextView t = (TextView) v;
            String s = t.getText().length() > 0 ? t.getText().toString() : String.valueOf(t.getHint());
            if (!s.isEmpty() && !"null".equals(s)) {
                out.add(s);
            }
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                out.addAll(texts(((ViewGroup) v).getChildAt(i)));
            }
        }
        return out;
    }

    /** POSTs a JSON body to the server stand-in, as the app does. */
    protected static JSONObject post(String path, JSONObject body) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(server.baseUrl() + "api/" + path).openConnection();
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "application/json; charset=utf-8");
        try (OutputStream o = c.getOutputStream()) {
            o.write(body.toString().getBytes(StandardCharsets.UTF_8));
        }
        return new JSONObject(new String(c.getInputStream().readAllBytes(), StandardCharsets.UTF_8));
    }

    /** The middle pixel of the image at the address, each channel rounded to 0 or 255. */
    protected static int colourAt(String url) throws Exception {
        BufferedImage image = ImageIO.read(new URL(url));
        int rgb = image.getRGB(image.getWidth() / 2, image.getHeight() / 2), out = 0;
        for (int shift = 0; shift < 24; shift += 8) {
            out |= ((rgb >> shift & 255) > 127 ? 255 : 0) << shift;
        }
        return out;
    }

    /** A new number, registered on the server with the password "123456". */
    protected static String register() throws Exception {
        String mobile = String.format("1390000%04d", ++users + (int) (System.nanoTime() % 5000));
        post("login/sendCode", new JSONObject().put("mobile", mobile).put("type", "0"));
        post("login/reg", new JSONObject().put("mobile", mobile).put("password", "123456")
                .put("repassword", "123456").put("check_code", server.codeFor(mobile, "0")).put("province", "1"));
        return mobile;
    }

    /** Registers a user and stores it the way the login screen does after a password login. */
    protected static String logIn() throws Exception {
        String mobile = register();
        JSONObject r = post("login/passlogin", new JSONObject().put("mobile", mobile).put("password", "123456"));
        ActivityController<LoginActivity> c = Robolectric.buildActivity(LoginActivity.class).setup();
        c.get().save(r.getJSONObject("data"));
        c.pause().stop().destroy();
        return mobile;
    }

    /** Like until, but moves the main looper's clock on while waiting (delayed loads, timers). */
    protected static void untilLater(BooleanSupplier done) {
        until(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(200));
            return done.getAsBoolean();
        });
    }

    /**
     * Forgets the FileProvider roots that an earlier test cached: the support library keeps them in
     * a static map across tests, while each test gets new cache, files and external directories.
     */
    protected static void freshFileProvider() throws Exception {
        java.lang.reflect.Field cache = android.support.v4.content.FileProvider.class.getDeclaredField("sCache");
        cache.setAccessible(true);
        ((java.util.Map<?, ?>) cache.get(null)).clear();
    }
}
