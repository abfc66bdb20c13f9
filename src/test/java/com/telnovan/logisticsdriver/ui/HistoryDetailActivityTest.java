/*
 * Tests HistoryDetailActivity, opened with a WuliuDeliveryBean under the "bean" extra. open builds
 * that bean, starts the screen and waits for its progress dialog to close, which marks the
 * server's answer. The tests read the info text, the trail list and the result of the photo
 * button. That result is either a ViewPicturesActivity intent carrying the images as JSON or a
 * toast when there are none. A shipment of another driver gives a failure toast and hides the info
 * block.
 */
package com.telnovan.logisticsdriver.ui;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.telnovan.logisticsdriver.DeviceTestBase;
import com.telnovan.logisticsdriver.R;
import com.telnovan.logisticsdriver.db.entity.WuliuDeliveryBean;

import org.json.JSONArray;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Job 20: one shipment of the history (extra "bean", as a search row hands it on). */
@Config(qualifiers = "w360dp-h780dp") // a phone's screen, so that the whole trail shows
public class HistoryDetailActivityTest extends DeviceTestBase {

    /** The detail screen of a history row of DRV001, once the server has answered. */
    static HistoryDetailActivity open(String mblnr, String deliveries) {
        // Only MBLNR and DELIVERY are set; several deliveries are passed as one comma-joined
        // string.
        WuliuDeliveryBean row = new WuliuDeliveryBean();
        row.setMBLNR(mblnr);
        row.setDELIVERY(deliveries);
        Intent intent = new Intent().putExtra("bean", row);
        HistoryDetailActivity screen = Robolectric.buildActivity(HistoryDetailActivity.class, intent).setup().get();
        // Taken right after setup, so the wait is on the dialog this screen showed, not on a later
        // one.
        Dialog progress = ShadowDialog.getLatestDialog();
        waitUntil(() -> !progress.isShowing());
        return screen;
    }

    @Test
    public void detailTrailAndItsPictures() throws Exception {
        loginOnDevice(DEVICE_FREE);
        HistoryDetailActivity screen = open("8000000005", "9000000051,9000000052");
        assertEquals("8000000005", text(screen, R.id.ddgj_tv_delivery));
        assertEquals("시작위치：평택물류센터\n기사이름：김운전\n휴대폰번호：01011112222\n차량번호：34나5678\n"
                + "시작일자：2026-11-05 08:00:00\n예상도착：2026-11-05 17:00:00\n예상거리：102.7(KM)\n운송상태：하차완료",
                text(screen, R.id.tv_mblnr_info));
        ListView trail = screen.findViewById(R.id.lv_trajectorys);
        // Four trail rows for 8000000005, with the newest first.
        assertEquals(4, trail.getAdapter().getCount());
        assertEquals("2026-11-05 15:50:00\n·하차완료\n경기도 수원시 팔달구\n", row(trail, 0)); // newest first
        assertTrue(row(trail, 3).startsWith("2026-11-05 08:00:00\n·운송시작\n"));

        screen.findViewById(R.id.wuliudetail_btn_ckphoto).performClick();
        Intent pictures = shadowOf(screen).getNextStartedActivity();
        assertEquals(ViewPicturesActivity.class.getName(), pictures.getComponent().getClassName());
        JSONArray imgs = new JSONArray(pictures.getStringExtra("imgarrays"));
        assertEquals(2, imgs.length());
        // The image name is a path under the shipment's own folder.
        assertEquals("/8000000005/LG000005_20261105100000_0.png", imgs.getJSONObject(0).getString("logisimgName"));
    }

    @Test
    public void noPicturesAndAShipmentNotHeld() {
        loginOnDevice(DEVICE_FREE);
        HistoryDetailActivity screen = open("8000000006", "9000000061");
        assertTrue(text(screen, R.id.tv_mblnr_info).contains("시작일자：2026-10-20 08:00:00\n"));
        assertEquals(0, ((ListView) screen.findViewById(R.id.lv_trajectorys)).getAdapter().getCount());
        screen.findViewById(R.id.wuliudetail_btn_ckphoto).performClick();
        assertEquals("이 Shipment에 사진이 없습니다", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(screen).getNextStartedActivity());

        // Still logged in as the DEVICE_FREE driver, who does not hold this shipment.
        screen = open("8000000002", "9000000021"); // DRV002's
        assertEquals("조회 실패 하였습니다！！", ShadowToast.getTextOfLatestToast());
        // The info block stays hidden when the query fails.
        assertEquals(View.GONE, screen.findViewById(R.id.ll_traj_info).getVisibility());
    }

    /** What row i of a list shows, once the list is scrolled to it. */
    static String row(ListView list, int i) {
        // setSelection scrolls and idle lays the list out. The child index is the position minus
        // the first visible position; row 3 with row 1 first visible is child 2.
        list.setSelection(i);
        shadowOf(Looper.getMainLooper()).idle();
        return visibleText(list.getChildAt(i - list.getFirstVisiblePosition()));
    }

    /**
     * Reads the current text of the TextView with this id.
     */
    static String text(android.app.Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }
}
