/*
 * Drives ArriveConfirmActivity, which takes its heading from the "title" extra and its mode from
 * "loctype" ("3" arrival, "4" discharge). It runs against the fake server and the local SQLite
 * tables. A typical test logs in, opens the screen and waits for the shipment list to fill, then
 * ticks delivery boxes and presses save. It then checks the toast, the result code, the server
 * statuses and the local rows. The remaining tests cover refusals, the camera file, a shipment
 * re-stored locally, a malformed server list, row recycling in SubShipmentsListAdapter, and a
 * device with no driver.
 */
package com.telnovan.logisticsdriver.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;

import com.telnovan.logisticsdriver.DeviceTestBase;
import com.telnovan.logisticsdriver.R;
import com.telnovan.logisticsdriver.db.dao.SdLtsMblnrDao;
import com.telnovan.logisticsdriver.db.dao.SdVDeliveryDao;
import com.telnovan.logisticsdriver.db.entity.SdLtsMblnrDelivery;
import com.telnovan.logisticsdriver.db.entity.SdVDelivery;
import com.telnovan.logisticsdriver.ui.adpter.SubShipmentsListAdapter;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * Arrival (loctype 3) and discharge (loctype 4) of DRV002, who holds 8000000002 in transport
 * (9000000021 in transport, 9000000022 arrived), after the program has logged in on its start
 * and stored the shipment in SQLite.
 */
public class ArriveConfirmActivityTest extends DeviceTestBase {


    /**
     * Logs in again on every call, so the discharge screen in the first test is opened after a
     * fresh login, which reloads the local tables.
     */
    private Activity open(String title, String loctype) {
        loginOnDevice(DEVICE_IN_TRANSPORT);
        return screen(title, loctype);
    }

    /**
     * Kept apart from open so a test can change the device between login and opening. It returns
     * only once the list has at least one child, that is, once the server's answer is shown.
     */
    private Activity screen(String title, String loctype) {
        Activity screen = start(title, loctype);
        waitUntil(() -> ((ViewGroup) screen.findViewById(R.id.lv_shipments)).getChildCount() > 0);
        return screen;
    }

    /**
     * setup() runs create, start and resume; loading carries on afterwards, which is why callers
     * wait on the list or on isFinishing.
     */
    private Activity start(String title, String loctype) {
        Intent intent = new Intent(app, ArriveConfirmActivity.class)
                .putExtra("title", title).putExtra("loctype", loctype);
        return Robolectric.buildActivity(ArriveConfirmActivity.class, intent).setup().get();
    }

    @Test
    public void arrivalThenDischargeOfCheckedDeliveries() {
        Activity arrival = open("도착 확인", "3");
        String shown = visibleText(arrival.getWindow().getDecorView());
        assertTrue(shown, shown.contains("도착 확인") && shown.contains("Shipment 번호：8000000002")
                && shown.contains("9000000021") && shown.contains("대전물산") && !shown.contains("9000000022"));
        // withText finds the row showing this delivery number; clicking it ticks that row's box.
        withText(arrival.findViewById(R.id.lv_shipments), "9000000021").performClick();
        arrival.findViewById(R.id.btn_save).performClick();
        waitUntil(arrival::isFinishing);

        assertEquals("저장 완료 하였습니다！", ShadowToast.getTextOfLatestToast());
        // 12 is the result code the screen leaves for its caller after a successful save.
        assertEquals(12, shadowOf(arrival).getResultCode());
        assertEquals("3", server.deliveryStatus("9000000021"));
        assertEquals("3", server.shipmentStatus("8000000002"));
        // The status is updated in the local copy of the delivery too, not only on the server.
        assertEquals("3", localDelivery("9000000021").get(0).getLtsstatus());

        // Discharge lists the arrived deliveries; both checked go as "8000000002:9000000021,9000000022;".
        Activity discharge = open("하차 완료", "4");
        // 9000000021 is listed here only because the arrival above moved it to status "3".
        withText(discharge.findViewById(R.id.lv_shipments), "9000000021").performClick();
        withText(discharge.findViewById(R.id.lv_shipments), "9000000022").performClick();
        discharge.findViewById(R.id.btn_save).performClick();
        waitUntil(discharge::isFinishing);

        assertEquals("4", server.deliveryStatus("9000000021"));
        assertEquals("4", server.shipmentStatus("8000000002"));
        // After discharge the delivery rows and the shipment row are gone from SQLite, so the
        // device no longer keeps a fully discharged shipment.
        assertTrue(localDelivery("9000000021").isEmpty() && localDelivery("9000000022").isEmpty());
        assertEquals(0, SdLtsMblnrDao.getInstance(app).queryCountList(new String[]{" mblnr='8000000002' "}));
    }

    @Test
    public void nothingCheckedIsRefusedAndTheCameraIsAskedForAFile() {
        Activity screen = open("하차 완료", "4");
        View box = withText(screen.findViewById(R.id.lv_shipments), "9000000022");
        box.performClick();
        box.performClick(); // checked and unchecked again: nothing is left checked
        screen.findViewById(R.id.btn_save).performClick();
        // The refusal leaves the screen open, the box unchecked and 9000000022 still at status "3"
        // on the server.
        assertEquals("번호를 선택 하세요！", ShadowToast.getTextOfLatestToast());
        assertTrue(!screen.isFinishing() && !((CheckBox) box).isChecked());
        assertEquals("3", server.deliveryStatus("9000000022"));

        // Uses the same open screen; photoFile maps the output URI to a file, whose name must end
        // in .jpg.
        screen.findViewById(R.id.btn_camera).performClick();
        Intent camera = shadowOf(screen).getNextStartedActivityForResult().intent;
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        assertTrue(photoFile(camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getName().endsWith(".jpg"));
    }

    @Test
    public void aListedShipmentMissingLocallyIsStoredAgain() {
        loginOnDevice(DEVICE_IN_TRANSPORT);
        // Empties the shipment table that the login has just filled; opening the arrival screen
        // must store the listed shipment again, giving a count of 1.
        SdLtsMblnrDao.getInstance(app).deleteAll();
        screen("도착 확인", "3");
        assertEquals(1, SdLtsMblnrDao.getInstance(app).queryCountList(new String[]{" mblnr='8000000002' "}));
    }

    @Test
    public void aListWithoutItsDeliveriesIsReportedAndTheScreenCloses() throws Exception {
        loginOnDevice(DEVICE_IN_TRANSPORT);
        // Every request now gets a list whose only entry has a shipment number and status but no
        // deliveries. start is used, not screen, because the list never fills and the screen
        // closes instead.
        answerEveryRequestWith("{\"rs\":{\"status\":\"success\",\"dataList\":[{\"mblnr\":\"8000000002\",\"ltsStatus\":\"2\"}]}}");
        Activity screen = start("도착 확인", "3");
        waitUntil(screen::isFinishing);
        assertEquals(app.getString(R.string.err_msg1), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aRecycledDeliveryRowShowsItsOwnCheckedState() {
        // Built without the server: one shipment with two deliveries in status "3", given straight
        // to the adapter.
        SdLtsMblnrDelivery shipment = new SdLtsMblnrDelivery();
        shipment.setMblnr("8000000002");
        shipment.setSdVDeliveryList(Arrays.asList(new SdVDelivery("9000000021", "8000000002", "대전물산", "K1", "3"),
                new SdVDelivery("9000000022", "8000000002", "청주타이어", "K2", "3")));
        SubShipmentsListAdapter adapter = new SubShipmentsListAdapter(app, Collections.singletonList(shipment));
        // With no convertView the adapter inflates a fresh row for child 0.
        View row = adapter.getChildView(0, 0, false, null, null);
        row.findViewById(R.id.cb_sub_delivery).performClick();
        // scrolled: the list hands the checked row's view to the other delivery
        CheckBox box = adapter.getChildView(0, 1, false, row, null).findViewById(R.id.cb_sub_delivery);
        assertEquals("9000000022", box.getText().toString());
        assertTrue(!box.isChecked() && "8000000002:9000000021;".equals(adapter.getCheckedValue()));
    }

    @Test
    public void aDeviceWithoutADriverIsToldSoAndTheScreenCloses() {
        // No loginOnDevice here, so the device has no stored user.
        Activity screen = start("도착 확인", "3");
        waitUntil(screen::isFinishing);
        assertEquals("사용자 정보가 없습니다. 다시 로그인 하세요.", ShadowToast.getTextOfLatestToast());
    }

    /**
     * Reads the local rows for one delivery number; an empty list means the delivery is no longer
     * stored.
     */
    private List<SdVDelivery> localDelivery(String delivery) {
        return SdVDeliveryDao.getInstance(app).queryByMblbr(new String[]{" delivery='" + delivery + "' "});
    }
}
