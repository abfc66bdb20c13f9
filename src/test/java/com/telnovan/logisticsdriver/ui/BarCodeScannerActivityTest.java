package com.telnovan.logisticsdriver.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.common.BitMatrix;
import com.telnovan.logisticsdriver.DeviceTestBase;

import androidx.core.content.FileProvider;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.util.Map;

/**
 * The scanner opens the camera with a place for the picture, and returns the text of the barcode
 * in the picture that the camera leaves there (on the device of DeviceTestBase: camera permission
 * granted; the camera app is played by the test).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class BarCodeScannerActivityTest extends DeviceTestBase {

    /**
     * FileProvider keeps the roots it resolved in a static cache, while each Robolectric test has
     * its own files folder: the cache is emptied so that the provider resolves this test's folder.
     */
    @Before
    public void forgetFileProviderRoots() throws Exception {
        Field cache = FileProvider.class.getDeclaredField("sCache");
        cache.setAccessible(true);
        Map<?, ?> roots = (Map<?, ?>) cache.get(null);
        synchronized (roots) {
            roots.clear();
        }
    }

    @Test
    public void returnsTheTextOfAQrCode() throws Exception {
        Bitmap picture = barcodePicture("4500012345", BarcodeFormat.QR_CODE, 400, 400);
        ShadowActivity scanner = scan(picture, Activity.RESULT_OK);
        assertEquals(Activity.RESULT_OK, scanner.getResultCode());
        assertEquals("4500012345", scanner.getResultIntent().getStringExtra("barcode"));
    }

    @Test
    public void returnsTheTextOfACode128TakenUpright() throws Exception {
        // A portrait picture of a horizontal label: the bars run along the rows of the picture.
        Bitmap label = barcodePicture("8012345678", BarcodeFormat.CODE_128, 600, 200);
        Matrix quarterTurn = new Matrix();
        quarterTurn.postRotate(90);
        Bitmap picture = Bitmap.createBitmap(label, 0, 0, label.getWidth(), label.getHeight(), quarterTurn, true);
        ShadowActivity scanner = scan(picture, Activity.RESULT_OK);
        assertEquals(Activity.RESULT_OK, scanner.getResultCode());
        assertEquals("8012345678", scanner.getResultIntent().getStringExtra("barcode"));
    }

    @Test
    public void saysSoWhenThePictureHoldsNoBarcode() throws Exception {
        Bitmap blank = Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888);
        blank.eraseColor(Color.WHITE);
        ShadowActivity scanner = scan(blank, Activity.RESULT_OK);
        assertEquals(Activity.RESULT_CANCELED, scanner.getResultCode());
        assertNotNull(ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void cancelsWhenTheCameraIsLeft() throws Exception {
        ShadowActivity scanner = scan(null, Activity.RESULT_CANCELED);
        assertEquals(Activity.RESULT_CANCELED, scanner.getResultCode());
    }

    /**
     * Starts the scanner, plays the camera (writes the picture to the place the scanner gave, if
     * any, and returns resultCode) and waits until the scanner finishes.
     */
    private static ShadowActivity scan(Bitmap picture, int resultCode) throws Exception {
        BarCodeScannerActivity activity = Robolectric.buildActivity(BarCodeScannerActivity.class).setup().get();
        ShadowActivity shadow = shadowOf(activity);
        ShadowActivity.IntentForResult camera = shadow.getNextStartedActivityForResult();
        assertNotNull("the camera is opened", camera);
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
        Uri output = camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        assertNotNull("the camera is told where to put the picture", output);

        assertEquals(activity.getPackageName() + ".fileprovider", output.getAuthority());

        if (picture != null) {
            // The camera writes the picture into the file behind the content address (written
            // directly: Robolectric's file descriptors need module access that the test JVM lacks).
            File file = new File(activity.getFilesDir(), output.getLastPathSegment());
            assertEquals(BarCodeScannerActivity.PICTURE_FILE_NAME, file.getName());
            try (OutputStream out = new FileOutputStream(file)) {
                picture.compress(Bitmap.CompressFormat.JPEG, 95, out);
            }
        }
        shadow.receiveResult(camera.intent, resultCode, null);

        // The picture is decoded on a worker thread, which posts the result to the main looper.
        long deadline = System.currentTimeMillis() + 20000;
        while (!activity.isFinishing() && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertTrue("the scanner finishes", activity.isFinishing());
        return shadow;
    }

    /** A black-on-white picture of the text encoded as a barcode, with a white margin. */
    private static Bitmap barcodePicture(String text, BarcodeFormat format, int width, int height)
            throws Exception {
        BitMatrix matrix = new MultiFormatWriter().encode(text, format, width, height);
        int margin = 40;
        Bitmap bitmap = Bitmap.createBitmap(matrix.getWidth() + 2 * margin,
                matrix.getHeight() + 2 * margin, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.WHITE);
        for (int y = 0; y < matrix.getHeight(); y++) {
            for (int x = 0; x < matrix.getWidth(); x++) {
                if (matrix.get(x, y)) {
                    bitmap.setPixel(x + margin, y + margin, Color.BLACK);
                }
            }
        }
        return bitmap;
    }
}
