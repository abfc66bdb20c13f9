/*
 * Opens ArriveConfirmbakActivity with only a "title" extra and no login, reads what it shows, and
 * presses its camera button. The list is checked right after setup with no wait, and it must
 * already hold two rows.
 */
package com.telnovan.logisticsdriver.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.provider.MediaStore;
import android.widget.ListView;

import com.telnovan.logisticsdriver.DeviceTestBase;
import com.telnovan.logisticsdriver.R;

import org.junit.Test;
import org.robolectric.Robolectric;

/** The older arrival screen: its title, its own list of shipments and its camera button. */
public class ArriveConfirmbakActivityTest extends DeviceTestBase {

    @Test
    public void showsItsListAndAsksTheCameraForAFile() {
        Intent intent = new Intent(app, ArriveConfirmbakActivity.class).putExtra("title", "도착 확인");
        Activity screen = Robolectric.buildActivity(ArriveConfirmbakActivity.class, intent).setup().get();

        String shown = visibleText(screen.getWindow().getDecorView());
        assertTrue(shown, shown.contains("도착 확인") && shown.contains("111020202"));
        assertEquals(2, ((ListView) screen.findViewById(R.id.lv_shipments)).getAdapter().getCount());

        // The camera intent must carry an output URI that photoFile maps to a .jpg file.
        screen.findViewById(R.id.btn_camera).performClick();
        Intent camera = shadowOf(screen).getNextStartedActivityForResult().intent;
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        assertTrue(photoFile(camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getName().endsWith(".jpg"));
    }
}
