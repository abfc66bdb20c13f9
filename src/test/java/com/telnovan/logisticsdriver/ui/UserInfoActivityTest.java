/*
 * Tests that UserInfoActivity's camera button asks for a capture into a file of its own, then
 * shrinks what the camera wrote there. The test writes a 2000 by 1000 JPEG into the file behind
 * EXTRA_OUTPUT, returns RESULT_OK with no data, and reads the file back to check its size.
 */
package com.telnovan.logisticsdriver.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.provider.MediaStore;

import com.telnovan.logisticsdriver.DeviceTestBase;
import com.telnovan.logisticsdriver.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity.IntentForResult;

import java.io.File;
import java.io.FileOutputStream;

@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class UserInfoActivityTest extends DeviceTestBase {

    /**
     * The camera writes into the file it is given through the app's FileProvider (a file:// address
     * fails on Android 7 and later); the photo is shrunk to 480 by 800 at most.
     */
    @Test
    public void cameraPhotoIsKeptShrunk() throws Exception {
        Activity screen = Robolectric.buildActivity(UserInfoActivity.class).setup().get();
        screen.findViewById(R.id.test_btn_camera).performClick();
        // The for-result form is used because the screen waits on the capture's result.
        IntentForResult camera = shadowOf(screen).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
        File photo = photoFile(camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT));
        try (FileOutputStream out = new FileOutputStream(photo)) { // the camera app's part
            Bitmap.createBitmap(2000, 1000, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        // No data intent comes back, as with a camera that writes to EXTRA_OUTPUT.
        shadowOf(screen).receiveResult(camera.intent, Activity.RESULT_OK, null);
        Bitmap saved = BitmapFactory.decodeFile(photo.getPath());
        // Scale is min(800/2000, 480/1000) = 0.4, so 2000 by 1000 becomes 800 by 400, with the
        // longer side held to 800.
        assertEquals(800, saved.getWidth());
        assertEquals(400, saved.getHeight());
    }
}
