/*
 * Drives the picture viewer on a simulated device from two entry screens and checks what it shows.
 * The first test posts a JPEG through the real HTTP client. It then opens the viewer from the
 * trajectory screen and compares the displayed bitmap and its captions with what the server
 * stored. The second test opens the viewer from a history detail that holds two picture ids, taps
 * the second strip entry and checks that the captions and bitmap change. shownPicture polls the
 * ImageView because the picture loader fills it later, and it can be told to wait past a bitmap
 * that is already shown.
 */
package com.telnovan.logisticsdriver.ui;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.SyncHttpClient;
import com.telnovan.logisticsdriver.DeviceTestBase;
import com.telnovan.logisticsdriver.R;
import com.telnovan.logisticsdriver.common.Constants;
import com.telnovan.logisticsdriver.ui.view.HorizontalListView;

import org.apache.http.Header;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;

/** Job 22: a shipment's pictures (extra "imgarrays"), each fetched from the server's image path. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h780dp")
public class ViewPicturesActivityTest extends DeviceTestBase {

    @Test
    public void anUploadedPictureReachesThePhotoView() throws Exception {
        loginOnDevice(DEVICE_IN_TRANSPORT); // stores 8000000002 on the phone
        // A uniform 320x240 picture, so the size check below identifies it whatever JPEG does to
        // the pixels.
        Bitmap photo = Bitmap.createBitmap(320, 240, Bitmap.Config.ARGB_8888);
        photo.eraseColor(0xFF3366CC);
        String name = upload("DRV002", photo, "충청북도 청주시 상당구");
        // The stored name begins with the logged-in number, a shipment code and the devitime sent
        // by upload. The name is passed as the message so a failure shows it.
        assertTrue(name, name.startsWith("/8000000002/LG000005_20261210150000_"));
        TrajectoryActivity trajectory = TrajectoryActivityTest.open();
        trajectory.findViewById(R.id.btn_view_img).performClick();
        ViewPicturesActivity screen = follow(shadowOf(trajectory).getNextStartedActivity());
        Bitmap shown = shownPicture(screen, null);
        // Compares against the decoded server bytes rather than photo, because quality-90 JPEG
        // encoding is lossy and would not match the source bitmap pixel for pixel.
        Bitmap stored = BitmapFactory.decodeByteArray(server.image(name), 0, server.image(name).length);
        assertEquals(320 + "x" + 240, shown.getWidth() + "x" + shown.getHeight());
        assertTrue(shown.sameAs(stored)); // the uploaded bytes, as the server keeps them
        // The time caption is the upload's devitime 20261210150000 laid out as 2026-12-10
        // 15:00:00; the three captions are joined with spaces to check them in one assertion.
        assertEquals("촬영일자：2026-12-10 15:00:00 촬영장소：충청북도 청주시 상당구 이미지류형：기타 사진", text(screen, R.id.tv_img_time)
                + " " + text(screen, R.id.tv_img_address) + " " + text(screen, R.id.tv_img_type));
    }

    @Test
    public void aTapInTheStripShowsThatPicture() throws Exception {
        loginOnDevice(DEVICE_FREE);
        // Two picture ids, comma separated; the strip lists them in this order.
        HistoryDetailActivity detail = HistoryDetailActivityTest.open("8000000005", "9000000051,9000000052");
        detail.findViewById(R.id.wuliudetail_btn_ckphoto).performClick();
        ViewPicturesActivity screen = follow(shadowOf(detail).getNextStartedActivity());
        Bitmap first = shownPicture(screen, null);
        assertEquals(4, first.getWidth());
        assertEquals("촬영일자：2026-11-05 10:00:00", text(screen, R.id.tv_img_time));
        HorizontalListView strip = screen.findViewById(R.id.horizon_listview);
        // visibleText gives each strip entry's label followed by a newline.
        assertEquals("기타 사진\n하차완료\n", visibleText(strip));
        View second = strip.getChildAt(1);
        // x is in strip coordinates: the second child's left edge plus half its width. y is half
        // the child's height, which holds only while the child's top is at 0.
        tap(strip, second.getLeft() + second.getWidth() / 2f, second.getHeight() / 2f);
        assertEquals("촬영일자：2026-11-05 12:00:00", text(screen, R.id.tv_img_time));
        assertEquals("촬영장소：서울특별시 중구", text(screen, R.id.tv_img_address));
        assertEquals("이미지류형：하차완료", text(screen, R.id.tv_img_type));
        // Passing first makes the wait last until the loader has replaced the earlier bitmap, so
        // this checks the newly fetched one.
        assertEquals(4, shownPicture(screen, first).getHeight()); // fetched anew
    }

    /** Posts a JPEG to douploadimage.do (multipart "img") as the driver's phone would; returns its stored name. */
    private String upload(String userid, Bitmap picture, String place) throws Exception {
        ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
        picture.compress(Bitmap.CompressFormat.JPEG, 90, jpeg);
        RequestParams params = new RequestParams();
        params.put("userid", userid);
        params.put("devitime", "20261210150000");
        params.put("locaddr", place);
        params.put("img", new ByteArrayInputStream(jpeg.toByteArray()), "photo.jpg", "image/jpeg");
        // Counted before posting so the new picture's name can be picked out afterwards.
        int before = server.imageNames().size();
        // SyncHttpClient runs the request on this thread, so the server has handled it before the
        // count below.
        new SyncHttpClient().post(Constants.URL_LOGIS_Upload_Image, params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int status, Header[] headers, byte[] body) {
            }

            @Override
            public void onFailure(int status, Header[] headers, byte[] body, Throwable error) {
                throw new AssertionError("upload failed: " + status, error);
            }
        });
        assertEquals(before + 1, server.imageNames().size());
        // The entry at index before is the first name beyond those counted, which is the new
        // upload as long as names are appended.
        return server.imageNames().get(before);
    }

    private static ViewPicturesActivity follow(Intent intent) {
        // Checks that the started intent targets the viewer before building that activity from the
        // same intent, extras included.
        assertEquals(ViewPicturesActivity.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(ViewPicturesActivity.class, intent).setup().get();
    }

    /** The picture in the PhotoView once the loader has fetched and set one other than before. */
    private static Bitmap shownPicture(ViewPicturesActivity screen, Bitmap before) {
        ImageView photo = screen.findViewById(R.id.iv_mblnr_img);
        // Waits until the view holds a bitmap that is not the one given; with null it only waits
        // for any bitmap.
        waitUntil(() -> bitmap(photo) != null && bitmap(photo) != before);
        return ((BitmapDrawable) photo.getDrawable()).getBitmap();
    }

    private static Bitmap bitmap(ImageView view) {
        // Gives null while the drawable is missing or not a bitmap, so the wait above keeps
        // polling.
        return view.getDrawable() instanceof BitmapDrawable ? ((BitmapDrawable) view.getDrawable()).getBitmap() : null;
    }

    private static void tap(View view, float x, float y) {
        long t = SystemClock.uptimeMillis();
        // Down and up at one point 50 ms apart read as a tap rather than a drag or long press.
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
    }

    private static String text(Activity screen, int id) {
        return HistoryDetailActivityTest.text(screen, id);
    }
}
