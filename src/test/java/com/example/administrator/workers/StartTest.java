/*
 * Starts the app as a launcher would: it resolves the package's launch intent, starts that
 * activity and checks that it is the login form with its phone field, code section and both button
 * texts. It then draws the whole window into a bitmap and saves it as a PNG.
 */
package com.example.administrator.workers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.example.administrator.workers.worker.login.LoginActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.FileOutputStream;
import java.util.List;

/**
 * The README's start: opens the manifest's launcher against the server stand-in, prints the
 * screen's texts and writes a PNG of it (target/start.png, or -Dstart.png=...).
 */
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartTest extends AppTest {

    @Test
    @SuppressWarnings("unchecked")
    public void launcherOpensTheLoginForm() throws Exception {
        System.out.println("Server stand-in: " + server.baseUrl());
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        // Class.forName on the launch component's name starts whatever activity the manifest marks
        // as launcher. The check below therefore fails if the launcher ever stops being
        // LoginActivity.
        Activity screen = start((Class<Activity>) Class.forName(launch.getComponent().getClassName()), launch);
        assertEquals(LoginActivity.class, screen.getClass());

        View root = screen.getWindow().getDecorView();
        List<String> texts = texts(root);
        System.out.println("Screen " + screen.getClass().getSimpleName() + ": " + texts);
        // On failure the message is the full list of texts found on screen.
        assertTrue(texts.toString(), texts.contains("登录") && texts.contains("获取验证码"));
        assertEquals(View.VISIBLE, screen.findViewById(R.id.phoneEdt).getVisibility());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.codeLay).getVisibility());

        // The root's size follows the @Config qualifiers: 360 by 640 dp at xhdpi's density of 2, a
        // 720 by 1280 pixel screen.
        Bitmap shot = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(shot));
        String png = System.getProperty("start.png", "target/start.png");
        // try-with-resources closes the file even if compress throws. The quality of 100 has no
        // effect because PNG is lossless.
        try (FileOutputStream out = new FileOutputStream(png)) {
            shot.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screenshot: " + png);
    }
}
