/*
 * Tests BusinessStartActivity, reached after a real password login through MainActivity and
 * LoginActivity, and its photo handling. A save must move shipment 8000000003 to status "2" on the
 * fake server and log a location of type "2"; a second save is refused with a toast. Separately, a
 * photo the camera leaves in the screen's output file is rewritten smaller once the result
 * arrives.
 */
package com.telnovan.logisticsdriver.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.widget.EditText;

import com.telnovan.logisticsdriver.DeviceTestBase;
import com.telnovan.logisticsdriver.R;
import com.telnovan.logisticsdriver.common.UserSession;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The start-of-business screen of DRV003, who holds 8000000003 assigned and logs in by password
 * when the program sends him to LoginActivity.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class BusinessStartActivityTest extends DeviceTestBase {


    /**
     * On this device MainActivity starts LoginActivity; the recorded intent builds the login
     * screen, so it gets the same extras.
     */
    private Activity open() {
        asDevice(DEVICE_PASSWORD_LOGIN);
        Activity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        waitUntil(() -> shadowOf(main).peekNextStartedActivity() != null);
        Activity login = Robolectric.buildActivity(LoginActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        ((EditText) login.findViewById(R.id.et_userid)).setText("DRV003");
        ((EditText) login.findViewById(R.id.et_password)).setText("pass003");
        login.findViewById(R.id.btn_login).performClick();
        // The login has finished once UserSession holds a user id; only then is the business
        // screen opened.
        waitUntil(() -> !TextUtils.isEmpty(UserSession.getUserid(app)));
        Intent intent = new Intent(app, BusinessStartActivity.class).putExtra("title", "업무 시작");
        return Robolectric.buildActivity(BusinessStartActivity.class, intent).setup().get();
    }

    @Test
    public void saveStartsTransportOnceAndTheSecondIsRefused() {
        Activity screen = open();
        String shown = visibleText(screen.getWindow().getDecorView());
        // The shipment number must appear at least twice: indexOf and lastIndexOf differ only when
        // there are two or more matches.
        assertTrue(shown, shown.contains("업무 시작") && shown.indexOf("111020202") != shown.lastIndexOf("111020202"));

        screen.findViewById(R.id.btn_save).performClick();
        waitUntil(() -> "2".equals(server.shipmentStatus("8000000003")));
        // Waits for the latest dialog to close before reading the location log, so the save's own
        // location row is already there.
        waitUntil(() -> !ShadowDialog.getLatestDialog().isShowing());
        // The last row of the log is the newest one, the row written by this save.
        assertEquals("2", server.locations("8000000003").get(server.locations("8000000003").size() - 1).get("locType"));

        screen.findViewById(R.id.btn_save).performClick();
        waitUntil(() -> "이미 운송 중입니다.".equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
    }

    @Test
    public void theCameraPhotoIsShrunkToTheScreensBounds() throws Exception {
        // Opened without a login, since only the camera handling is checked.
        Activity screen = Robolectric.buildActivity(BusinessStartActivity.class).setup().get();
        screen.findViewById(R.id.btn_camera).performClick();
        Intent camera = shadowOf(screen).getNextStartedActivityForResult().intent;
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        File photo = photoFile(camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT));
        try (FileOutputStream out = new FileOutputStream(photo)) { // the camera app's part
            Bitmap.createBitmap(1200, 1600, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        // receiveResult runs the screen's result handling at once, and the file is read back
        // afterwards. 1200x1600 becomes 320 wide with the aspect kept: 1600 × 320 / 1200 = 426.67,
        // giving 427.
        shadowOf(screen).receiveResult(camera, Activity.RESULT_OK, null);
        Bitmap saved = BitmapFactory.decodeFile(photo.getPath());
        assertEquals(320, saved.getWidth());
        assertEquals(427, saved.getHeight());
    }
}
