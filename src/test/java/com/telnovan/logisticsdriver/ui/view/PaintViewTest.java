/*
 * Builds a signature pad outside any window, sized 400x200 by an explicit measure and layout. It
 * then feeds it one synthetic finger stroke made of down, two moves and up, all sharing one down
 * time. It checks that the recorded stroke list grows from zero to one and that a software render
 * shows the stroke dark on a white background.
 */
package com.telnovan.logisticsdriver.ui.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.telnovan.logisticsdriver.DeviceTestBase;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;

/**
 * The signature pad records the strokes drawn on it and draws them black on white (runs on the
 * device of DeviceTestBase, since the application starts with the test).
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PaintViewTest extends DeviceTestBase {

    private PaintView paintView;

    @Before
    public void setUp() {
        // Created from code with no attribute set; app comes from the device base class.
        paintView = new PaintView(app, null);
        // Without this measure and layout the view's width and height stay 0, and render could not
        // create its bitmap.
        paintView.measure(View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY));
        paintView.layout(0, 0, 400, 200);
    }

    @Test
    public void recordsAndDrawsAFingerStrokeAndNoneBefore() {
        // Before any touch there are no recorded strokes and the centre pixel renders white.
        assertEquals(0, paintView.arl.size());
        assertEquals(Color.WHITE, render(paintView).getPixel(200, 100));

        long down = SystemClock.uptimeMillis();
        touch(down, MotionEvent.ACTION_DOWN, 50, 100);
        touch(down, MotionEvent.ACTION_MOVE, 150, 100);
        touch(down, MotionEvent.ACTION_MOVE, 350, 100);
        // One down-to-up sequence gives exactly one recorded stroke.
        touch(down, MotionEvent.ACTION_UP, 350, 100);

        assertEquals(1, paintView.arl.size());
        // The stroke is drawn in black across the white view.
        Bitmap picture = render(paintView);
        // (200,100) lies on the horizontal line at y 100 drawn from x 50 to 350.
        assertTrue(isDark(picture.getPixel(200, 100)));
        // 80 px above the stroke, so no ink reaches this pixel.
        assertEquals(Color.WHITE, picture.getPixel(200, 20));
    }

    private void touch(long downTime, int action, float x, float y) {
        MotionEvent event = MotionEvent.obtain(downTime, SystemClock.uptimeMillis(), action, x, y, 0);
        paintView.dispatchTouchEvent(event);
        // The event is returned to the pool once dispatch has finished with it.
        event.recycle();
    }

    private static Bitmap render(View view) {
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }

    private static boolean isDark(int color) {
        // Each channel below half intensity, so anti-aliased edge shades still count as dark.
        return Color.red(color) < 128 && Color.green(color) < 128 && Color.blue(color) < 128;
    }
}
