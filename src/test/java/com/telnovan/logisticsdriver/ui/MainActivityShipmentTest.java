/*
 * Robolectric tests that act as a driver on MainActivity: they log in by device, type or scan a
 * shipment number, confirm it, delete it, start transport through SignActivity, end a delivery and
 * upload a camera photo. Every test calls start() first, because it sets the controller and main
 * fields that all helpers read. The helpers search(), confirm() and toastOf() press the real
 * buttons and then use waitUntil to wait for a dialog, a toast or stored rows, since the screen's
 * server calls finish later. The assertions then compare three views of one shipment: the server's
 * record, the local tables read through SdLtsMblnrDao and SdVDeliveryDao, and the text visible on
 * the screen.
 */
package com.telnovan.logisticsdriver.ui;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.widget.CheckBox;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.telnovan.logisticsdriver.DeviceTestBase;
import com.telnovan.logisticsdriver.R;
import com.telnovan.logisticsdriver.common.UserSession;
import com.telnovan.logisticsdriver.db.dao.SdLtsMblnrDao;
import com.telnovan.logisticsdriver.db.dao.SdVDeliveryDao;
import com.telnovan.logisticsdriver.db.entity.SdLtsMblnr;
import com.telnovan.logisticsdriver.db.entity.SdLtsSubMblnr;
import com.telnovan.logisticsdriver.db.entity.SdVDelivery;
import com.telnovan.logisticsdriver.ui.adpter.MainExpandableListAdapter;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/** Jobs 6-12: a driver's shipments on the main screen, against the stand-in server. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MainActivityShipmentTest extends DeviceTestBase {
    /**
     * Kept beside main so a test can drive the lifecycle, as buttonsFollowTheStoredStatus does
     * with pause and resume.
     */
    private ActivityController<MainActivity> controller;
    private MainActivity main;


    /** MainActivity as the launcher starts it on a driver's phone, once the device login is in. */
    private void start(String device) {
        // The device id has to be chosen before the activity is built, because setup() runs the
        // launch that starts the device login.
        asDevice(device);
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        main = controller.get();
        // The login finishes asynchronously; without this wait a helper could press buttons before
        // a user is in the session.
        waitUntil(() -> !TextUtils.isEmpty(UserSession.getUserid(app)));
    }

    @Test
    public void searchByTypedNumberAndByScan() {
        start(DEVICE_FREE);
        // The shipment dialog lists its number and the customers joined by semicolons, each
        // followed by one.
        String shown = dialogText(search("8000000001"));
        assertTrue(shown, shown.contains("8000000001") && shown.contains("서울상사;부산유통;"));
        // Cancelling stores nothing, so the scan below starts again from an empty list.
        click(ShadowDialog.getLatestDialog(), "취소");

        main.findViewById(R.id.iv_camera).performClick();
        Intent scan = shadowOf(main).getNextStartedActivity();
        assertEquals(BarCodeScannerActivity.class.getName(), scan.getComponent().getClassName());
        // The result is delivered as the scanner would return it, with the code in the "barcode"
        // extra and 12 digits, longer than a shipment number.
        shadowOf(main).receiveResult(scan, Activity.RESULT_OK, new Intent().putExtra("barcode", "800000000412"));
        // The lookup is asynchronous, so the wait is on the dialog's content and not on its
        // appearance.
        waitUntil(() -> dialogText(ShadowDialog.getLatestDialog()).contains("대구카센터"));
        assertEquals("8000000004", text(R.id.et_mblnr)); // a longer scan is cut to its first 10
    }

    @Test
    public void searchRefusals() {
        start(DEVICE_FREE);
        // Nine typed digits are refused by length before any lookup, so the toast is already there
        // when search() returns.
        assertEquals("Shipment번호는 10자리 숫자 입니다", toastOf("800000001"));
        main.findViewById(R.id.iv_camera).performClick();
        shadowOf(main).receiveResult(shadowOf(main).getNextStartedActivity(), Activity.RESULT_OK,
                new Intent().putExtra("barcode", "800000001"));
        assertEquals("10자리 숫자가 아닙니다", ShadowToast.getTextOfLatestToast());
        // Ten digits the server does not know.
        assertEquals("존재하지 않는 Shipment 번호입니다.", toastOf("8000000099"));
        // A number that another driver already holds.
        assertEquals("다른 기사가 운송 중인 Shipment 번호입니다.", toastOf("8000000003"));
    }

    @Test
    public void confirmStoresAndListsTheShipment() {
        start(DEVICE_FREE);
        confirm("8000000001");
        // Confirming sets status "1" on the server, and the locally stored header carries the same
        // value.
        assertEquals("1", server.shipmentStatus("8000000001"));
        List<SdLtsMblnr> headers = SdLtsMblnrDao.getInstance(app).queryAllBeans(null);
        assertEquals(1, headers.size());
        assertEquals("1", headers.get(0).getLtsstatus());
        // deliveries() prints each stored delivery as "number customer status"; both deliveries of
        // the shipment are stored with status 1.
        assertEquals("[9000000011 서울상사 1, 9000000012 부산유통 1]", deliveries());
        ((ExpandableListView) main.findViewById(R.id.expandlv_shipments)).expandGroup(0);
        // Child rows are built only once the group is expanded, so the delivery numbers show only
        // after this.
        waitUntil(() -> screen().contains("9000000012"));
        // The group row ends its number with a line break, and each child row puts the delivery
        // number and the customer on separate lines.
        assertTrue(screen().contains("8000000001\n") && screen().contains("9000000011\n서울상사"));
        // With a confirmed shipment, only the start button can be clicked.
        assertButtons(true, false, false);
    }

    @Test
    public void removeShipmentByItsDeleteButton() {
        start(DEVICE_FREE);
        confirm("8000000001");
        ExpandableListView list = main.findViewById(R.id.expandlv_shipments);
        // With the list collapsed, child 0 is the row of the only shipment, which carries the
        // delete button.
        list.getChildAt(0).findViewById(R.id.expandlist_item_btn).performClick();
        click(ShadowDialog.getLatestDialog(), "삭제");
        // The server's release and the refresh of the list are each waited for, so no order
        // between them is assumed.
        waitUntil(() -> server.shipmentHolder("8000000001") == null);
        waitUntil(() -> list.getExpandableListAdapter().getGroupCount() == 0);
        // Deleting returns the shipment to status "0" and empties both local tables.
        assertEquals("0", server.shipmentStatus("8000000001"));
        assertTrue(SdLtsMblnrDao.getInstance(app).queryAllBeans(null).isEmpty());
        assertEquals("[]", deliveries());
        assertFalse(screen().contains("8000000001"));
        confirm("8000000001"); // taken again: its deliveries once, not twice
        // Two children after confirming again shows that the deliveries were not added a second
        // time.
        assertEquals(2, list.getExpandableListAdapter().getChildrenCount(0));
    }

    @Test
    public void aShipmentGroupShowsItsNumberAsItIs() {
        start(DEVICE_FREE);
        // One group has no number set and must show an empty title; the other has a '%' that must
        // show unchanged.
        SdLtsSubMblnr none = new SdLtsSubMblnr(), percent = new SdLtsSubMblnr();
        percent.setMblnr("8000%00001");
        // The adapter is built directly from two groups, so no stored data or server is involved.
        MainExpandableListAdapter adapter = new MainExpandableListAdapter(main, Arrays.asList(none, percent));
        ExpandableListView list = main.findViewById(R.id.expandlv_shipments);
        // A null convertView makes the adapter inflate a new row each time.
        TextView title = adapter.getGroupView(0, false, null, list).findViewById(R.id.list_item_text_view);
        assertEquals("", title.getText().toString());
        title = adapter.getGroupView(1, false, null, list).findViewById(R.id.list_item_text_view);
        assertEquals("8000%00001", title.getText().toString());
    }

    @Test
    public void startTransportThroughTheSignScreen() {
        start(DEVICE_FREE);
        confirm("8000000001");
        main.findViewById(R.id.btn_yunshukaishi).performClick();
        Intent request = shadowOf(main).getNextStartedActivity();
        assertEquals(SignActivity.class.getName(), request.getComponent().getClassName());
        // The real SignActivity is built from the request and filled by
        // SignActivityTest.fillAndSign, so the result carries the extras a driver's signature
        // gives.
        Intent signed = SignActivityTest.fillAndSign(Robolectric.buildActivity(SignActivity.class, request).setup().get());
        shadowOf(main).receiveResult(request, Activity.RESULT_OK, signed);
        // Status "2" on the server marks the shipment as in transport.
        waitUntil(() -> "2".equals(server.shipmentStatus("8000000001")));
        assertEquals("20261218090500", server.shipmentBegdate("8000000001")); // the date and time picked
        // The last location recorded is the start of transport, with type 2 and a memo of vehicle
        // number and phone.
        String start = server.locations("8000000001").get(server.locations("8000000001").size() - 1).toString();
        assertTrue(start, start.contains("locType=2") && start.contains("smemo=12가3456 01011112222"));
        // The signature image is stored under the shipment number.
        assertTrue(server.imageNames().stream().anyMatch(n -> n.startsWith("/8000000001/LG000001_")));
        waitUntil(() -> deliveries().equals("[9000000011 서울상사 2, 9000000012 부산유통 2]"));
        assertEquals("2", SdLtsMblnrDao.getInstance(app).queryAllBeans(null).get(0).getLtsstatus());
        // Once transport has started, start is closed and end and invoice are open.
        assertButtons(false, true, true);
    }

    @Test
    public void endDeliveryThenTheNextShipmentAsksConsent() {
        // This device's login brings a shipment that is already in transport, so the buttons start
        // in that state.
        start(DEVICE_IN_TRANSPORT);
        assertButtons(false, true, true);
        // While a shipment is in transport, searching is refused with a toast.
        assertEquals("운송 중입니다, 운송 조회 하실수 없습니다！", toastOf("8000000001"));
        main.findViewById(R.id.btn_delivery_end).performClick();
        Dialog end = ShadowDialog.getLatestDialog();
        // An empty password is refused first, then a wrong one, and only the right one ends the
        // delivery.
        end.findViewById(R.id.ll_ok).performClick();
        assertEquals("종료 비밀번호를 입력해주십시오.", ShadowToast.getTextOfLatestToast());
        ((TextView) end.findViewById(R.id.et_end_password)).setText("000000");
        end.findViewById(R.id.ll_ok).performClick();
        assertEquals("올바른 종료 비밀번호를 입력해주십시오.", ShadowToast.getTextOfLatestToast());
        ((TextView) end.findViewById(R.id.et_end_password)).setText("123456");
        end.findViewById(R.id.ll_ok).performClick();
        // Ending sets server status "4", removes the local header and takes the shipment off the
        // screen.
        waitUntil(() -> "4".equals(server.shipmentStatus("8000000002")));
        waitUntil(() -> SdLtsMblnrDao.getInstance(app).queryAllBeans(null).isEmpty() && !screen().contains("8000000002"));
        assertButtons(false, false, false);

        Dialog consent = search("8000000001"); // DRV002 has not consented
        // Pressing register with neither box checked is refused.
        consent.findViewById(R.id.btn_dialog_regist).performClick();
        assertEquals("개인정보 수집 및 이용에 동의 하셔야 합니다.", ShadowToast.getTextOfLatestToast());
        ((CheckBox) consent.findViewById(R.id.cb_dialog_personaldatacheck)).setChecked(true);
        ((CheckBox) consent.findViewById(R.id.cb_dialog_locationusecheck)).setChecked(true);
        consent.findViewById(R.id.btn_dialog_regist).performClick();
        // With both boxes checked the dialog closes, the consent is sent, and the search goes on.
        waitUntil(() -> !consent.isShowing());
        assertTrue(server.hasConsent("DRV002"));
        // The shipment dialog is looked for among all shown dialogs rather than only the latest
        // one.
        assertTrue(ShadowDialog.getShownDialogs().stream().anyMatch(d -> d.isShowing() && dialogText(d).contains("8000000001")));
    }

    @Test
    public void uploadAPhotoFromTheCamera() throws Exception {
        start(DEVICE_FREE);
        // The count taken before lets the new upload be read at index before.
        int before = server.imageNames().size();
        main.findViewById(R.id.btn_camera).performClick();
        Intent camera = shadowOf(main).getNextStartedActivity();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        // photoFile maps the EXTRA_OUTPUT address to the file that the camera would write.
        File photo = photoFile(camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT));
        try (FileOutputStream out = new FileOutputStream(photo)) { // what the camera app leaves there
            Bitmap.createBitmap(1200, 1600, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        // The data intent is null, because a camera writing to EXTRA_OUTPUT returns no data.
        shadowOf(main).receiveResult(camera, Activity.RESULT_OK, null);
        BitmapFactory.Options size = new BitmapFactory.Options();
        size.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(photo.getPath(), size);
        // Scale is min(480/1200, 800/1600) = 0.4, so 1200 by 1600 becomes 480 by 640.
        assertEquals(480, size.outWidth); // 1200 x 1600 compressed within 480 x 800
        click(ShadowDialog.getLatestDialog(), "확인");
        waitUntil(() -> server.imageNames().size() == before + 1);
        String name = server.imageNames().get(before);
        assertTrue(name, name.startsWith("/DRV001/LG000005_"));
        // The server receives the bytes of the shrunk file, with nothing added.
        assertEquals(photo.length(), server.image(name).length);
    }

    @Test
    public void buttonsFollowTheStoredStatus() {
        start(DEVICE_IN_TRANSPORT); // 9000000021 in transport, 9000000022 arrived
        assertButtons(false, true, true);
        // All stored deliveries are marked arrived, status 3, directly in the table and without
        // the server.
        SdVDeliveryDao.getInstance(app).udpate(Collections.singletonMap("ltsstatus", "3"), null);
        // The buttons are checked after a pause and resume, so they reflect the table as it is
        // now.
        controller.pause().resume(); // every delivery arrived: nothing left to end or sign
        assertButtons(false, false, false);
    }

    // ---- the person's actions and what they see ----
    /** Types the number, presses search, and returns the dialog that opens (or the latest one). */
    private Dialog search(String no) {
        ((TextView) main.findViewById(R.id.et_mblnr)).setText(no);
        // Clearing the toasts means the wait below only sees a toast raised by this search.
        ShadowToast.reset();
        // The dialog showing before the press is remembered, so it is not taken as the answer.
        Dialog before = ShadowDialog.getLatestDialog();
        main.findViewById(R.id.btn_main_search).performClick();
        // The wait returns on either a new dialog or any toast; after a toast, the dialog returned
        // can be an older one.
        waitUntil(() -> isNewDialog(before) || ShadowToast.getLatestToast() != null);
        return ShadowDialog.getLatestDialog();
    }

    private static boolean isNewDialog(Dialog before) {
        Dialog d = ShadowDialog.getLatestDialog();
        // A ProgressDialog is skipped, since the loading dialog shown during a lookup would
        // otherwise end the wait early.
        return d != before && d != null && d.isShowing() && !(d instanceof android.app.ProgressDialog);
    }

    private String toastOf(String no) {
        search(no);
        return ShadowToast.getTextOfLatestToast();
    }

    private void confirm(String no) {
        click(search(no), "확인");
        // One stored header is expected, so this assumes no other shipment is stored.
        waitUntil(() -> SdLtsMblnrDao.getInstance(app).queryAllBeans(null).size() == 1
                && screen().contains(no));
    }

    private String deliveries() {
        StringBuilder sb = new StringBuilder("[");
        for (SdVDelivery d : SdVDeliveryDao.getInstance(app).queryAllBeans(null))
            sb.append(sb.length() > 1 ? ", " : "").append(d.getDelivery()).append(' ').append(d.getKunnername()).append(' ').append(d.getLtsstatus());
        return sb.append(']').toString();
    }

    private void assertButtons(boolean start, boolean end, boolean invoice) {
        // Each button is judged by isClickable, and the message names the button that failed.
        assertEquals("start", start, main.findViewById(R.id.btn_yunshukaishi).isClickable());
        assertEquals("end", end, main.findViewById(R.id.btn_delivery_end).isClickable());
        assertEquals("invoice", invoice, main.findViewById(R.id.btn_invoice_sign).isClickable());
    }

    private String screen() {
        return visibleText(main.getWindow().getDecorView());
    }

    private String text(int id) {
        return ((TextView) main.findViewById(id)).getText().toString();
    }

    static String dialogText(Dialog d) {
        // A null dialog gives "", so a wait can poll before any dialog exists.
        return d == null ? "" : visibleText(d.getWindow().getDecorView());
    }

    static void click(Dialog d, String label) {
        clickButton(d.getWindow().getDecorView(), label);
    }
}
