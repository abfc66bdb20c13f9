package com.telnovan.logisticsdriver;

import static org.robolectric.annotation.GraphicsMode.Mode.NATIVE;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.text.TextUtils;
import android.view.View;

import com.telnovan.logisticsdriver.common.UserSession;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The start (README): the stand-in server, then the program as Android starts it, BaseApplication
 * and then the launcher activity, on a registered driver's phone (the device id is the device's
 * part: -Ddevice=<ANDROID_ID>, by default a seeded driver's). Prints what the screen shows and
 * writes a screenshot. Run: mvn -B test -Dtest=StartApp
 */
@GraphicsMode(NATIVE)
@Config(qualifiers = "w400dp-h760dp")
public class StartApp extends DeviceTestBase {

    @Test
    public void start() throws Exception {
        asDevice(System.getProperty("device", DEVICE_IN_TRANSPORT));
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        @SuppressWarnings("unchecked")
        Class<? extends Activity> launcher =
                (Class<? extends Activity>) Class.forName(launch.getComponent().getClassName());
        Activity activity = Robolectric.buildActivity(launcher, launch).setup().get();
        waitUntil(() -> !TextUtils.isEmpty(UserSession.getUserid(app)));

        View root = activity.getWindow().getDecorView();
        System.out.println("=== " + launcher.getSimpleName() + " shows ===");
        System.out.print(visibleText(root));
        Bitmap shot = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(shot));
        File png = new File("target/start/" + launcher.getSimpleName() + ".png");
        png.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(png)) {
            shot.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("=== screenshot: " + png.getAbsolutePath() + " ===");
    }
}
