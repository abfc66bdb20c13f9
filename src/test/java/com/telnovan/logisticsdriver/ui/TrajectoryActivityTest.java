/*
 * Tests TrajectoryActivity, which shows the trail of a shipment stored on the phone. open() builds
 * the screen and waits until the info panel is visible and its progress dialog pd has closed; it
 * is static so other tests can use it. trailOfTheStoredShipment logs in on a device that brings
 * one shipment in transport and checks the spinner, the info text, the trail rows and the photo
 * button. Without a stored shipment the screen toasts and closes.
 */
package com.telnovan.logisticsdriver.ui;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.ListView;
import android.widget.Spinner;

import com.telnovan.logisticsdriver.DeviceTestBase;
import com.telnovan.logisticsdriver.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/** Job 21: the trail of a shipment stored on the phone (filled by the device login of its driver). */
@Config(qualifiers = "w360dp-h780dp") // a phone's screen, so that the whole trail shows
public class TrajectoryActivityTest extends DeviceTestBase {

    /** The screen once the first stored shipment's trail has arrived. */
    static TrajectoryActivity open() {
        TrajectoryActivity screen = Robolectric.buildActivity(TrajectoryActivity.class).setup().get();
        waitUntil(() -> screen.findViewById(R.id.ll_traj_info).getVisibility() == View.VISIBLE
                && !screen.pd.isShowing());
        return screen;
    }

    @Test
    public void trailOfTheStoredShipment() {
        loginOnDevice(DEVICE_IN_TRANSPORT);
        TrajectoryActivity screen = open();
        Spinner shipments = screen.findViewById(R.id.sp_traj_mblnr);
        assertEquals(1, shipments.getCount());
        assertEquals("8000000002", shipments.getSelectedItem());
        // The info text puts one label and value per line, and the expected-arrival line is empty.
        assertEquals("기사이름：이배송\n휴대폰번호：01033334444\n차량번호：12가3456\n시작일시：2026-12-10 08:30:00\n"
                + "예상도착：\n예상거리：70.6\n운송상태：운송시작", HistoryDetailActivityTest.text(screen, R.id.tv_mblnr_info));
        ListView trail = screen.findViewById(R.id.lv_trajectorys);
        // The trail has three rows, newest first: row 0 is the arrival and row 2 the dispatch.
        assertEquals(3, trail.getAdapter().getCount());
        assertEquals("2026-12-10 14:00:00\n·도착확인\n충청북도 청주시 상당구\n송장번호：9000000022\n",
                HistoryDetailActivityTest.row(trail, 0));
        assertEquals("2026-12-10 08:00:00\n·배차확인\n경기도 평택시 포승읍\n", HistoryDetailActivityTest.row(trail, 2));

        screen.findViewById(R.id.btn_view_img).performClick();
        assertEquals("이 Shipment에 사진이 없습니다 ", ShadowToast.getTextOfLatestToast());
        // With no photos, the toast is shown and no viewer activity is started.
        assertNull(shadowOf(screen).getNextStartedActivity());
    }

    @Test
    public void withoutAStoredShipmentItCloses() {
        loginOnDevice(DEVICE_FREE);
        TrajectoryActivity screen = Robolectric.buildActivity(TrajectoryActivity.class).setup().get();
        // The refusal happens during setup, so the toast and the finishing state are both there
        // right away.
        assertEquals("현재 운송중인 Shipment가 없습니다！", ShadowToast.getTextOfLatestToast());
        assertTrue(screen.isFinishing());
    }
}
