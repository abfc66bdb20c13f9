/*
 * Tests for MainActivity's device-id login and its refresh. start sets the device id and builds
 * the screen, optionally from an intent, and the results are read from the visible text, the
 * number of shipment groups in the expandable list, the two local tables, the toasts and any
 * redirect. The device id decides whether the screen shows the driver's shipments, goes to
 * registration, goes to password login or stays logged out. The refresh tests assign shipments on
 * the server, then reload with the refresh button or with the refresh_main extra, and once with no
 * network. The last test calls the two download-saving methods directly.
 */
package com.telnovan.logisticsdriver.ui;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.text.TextUtils;
import android.widget.ExpandableListView;

import com.telnovan.logisticsdriver.DeviceTestBase;
import com.telnovan.logisticsdriver.R;
import com.telnovan.logisticsdriver.common.UserSession;
import com.telnovan.logisticsdriver.db.dao.SdLtsMblnrDao;
import com.telnovan.logisticsdriver.db.dao.SdVDeliveryDao;

import org.json.JSONArray;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Jobs 1 and 2: the start logs in by device id; the refresh reloads the login entity. */
public class MainActivityLoginTest extends DeviceTestBase {


    /**
     * A null intent is a plain launch.
     */
    private MainActivity start(String device, Intent intent) {
        asDevice(device);
        return Robolectric.buildActivity(MainActivity.class, intent).setup().get();
    }

    private static String screen(MainActivity main) {
        return visibleText(main.getWindow().getDecorView());
    }

    /**
     * One group per shipment shown.
     */
    private static int groups(MainActivity main) {
        return ((ExpandableListView) main.findViewById(R.id.expandlv_shipments)).getExpandableListAdapter().getGroupCount();
    }

    @Test
    public void knownDeviceShowsItsUserAndShipments() {
        MainActivity main = start(DEVICE_IN_TRANSPORT, null);
        // The login answer arrives asynchronously, so the test waits for the user id line before
        // counting.
        waitUntil(() -> screen(main).contains("User ID：DRV002"));
        assertEquals(1, groups(main));
        assertTrue(screen(main), screen(main).contains("8000000002"));
        // The shipment is stored with transport status "2", together with both of its deliveries.
        assertEquals("2", SdLtsMblnrDao.getInstance(app).queryAllBeans(null).get(0).getLtsstatus());
        assertEquals(2, SdVDeliveryDao.getInstance(app).queryAllBeans(null).size());
        assertEquals("로그인 성공！", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void unknownDeviceGoesToRegistration() {
        MainActivity main = start(DEVICE_NEW, null);
        waitUntil(() -> shadowOf(main).peekNextStartedActivity() != null);
        assertEquals(RegistActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        assertEquals("등록되지 않은 단말기입니다. 회원 가입을 해주세요.", ShadowToast.getTextOfLatestToast());
        // After the redirect to registration, the main screen finishes.
        assertTrue(main.isFinishing());
    }

    @Test
    public void deviceLoginRefusals() {
        // ERR_100005: this driver has to log in with id and password.
        MainActivity main = start(DEVICE_PASSWORD_LOGIN, null);
        waitUntil(() -> shadowOf(main).peekNextStartedActivity() != null);
        assertEquals(LoginActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        assertEquals("아이디와 비밀번호로 로그인 해주세요.", ShadowToast.getTextOfLatestToast());
        // ERR_100003: a disabled driver sees the message and stays logged out on the main screen.
        ShadowToast.reset();
        MainActivity disabled = start("a1b2c3d4e5f60004", null);
        // This refusal starts no other screen, so the test waits for the toast instead.
        waitUntil(() -> ShadowToast.getLatestToast() != null);
        assertEquals("사용이 중지된 계정입니다.", ShadowToast.getTextOfLatestToast());
        assertFalse(disabled.isFinishing());
        assertNull(shadowOf(disabled).getNextStartedActivity());
        assertTrue(TextUtils.isEmpty(UserSession.getUserid(app)));
        // The logged-out screen shows the login-again text.
        assertTrue(screen(disabled).contains(app.getString(R.string.loginagain)));
    }

    @Test
    public void refreshShowsShipmentAssignedMeanwhile() {
        MainActivity main = start(DEVICE_FREE, null);
        waitUntil(() -> screen(main).contains("User ID：DRV001"));
        assertEquals(0, groups(main));

        // The assignment is made on the server after the first load, so only a reload can show it.
        server.assign("8000000004", "DRV001");
        main.findViewById(R.id.main_ib_shuaxin).performClick();
        waitUntil(() -> groups(main) == 1);
        assertTrue(screen(main).contains("8000000004"));
        // The new shipment's delivery is stored locally too.
        assertEquals("9000000041", SdVDeliveryDao.getInstance(app).queryAllBeans(null).get(0).getDelivery());

        // The screen opened again with refresh_main (as after a customer's signature) reloads too.
        server.assign("8000000001", "DRV001");
        // A fresh screen started with refresh_main must show both assigned shipments and store
        // them.
        MainActivity again = start(DEVICE_FREE, new Intent(app, MainActivity.class).putExtra("refresh_main", "refresh_main"));
        waitUntil(() -> groups(again) == 2);
        assertTrue(screen(again).contains("8000000001"));
        assertEquals(2, SdLtsMblnrDao.getInstance(app).queryAllBeans(null).size());

        // Without a network the request is not sent, and its progress dialog goes away again.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        again.findViewById(R.id.main_ib_shuaxin).performClick();
        // The last dialog shown, the refresh's progress dialog, is already hidden.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void downloadedShipmentWithoutDeliveriesIsStoredAlone() throws Exception {
        MainActivity main = loginOnDevice(DEVICE_FREE);
        // Neither JSON shipment has deliveries, so each call stores a shipment row and the
        // delivery table stays empty.
        main.saveDownlowdMblnrDeliList(new JSONArray("[{\"mblnr\":\"8000000009\",\"ltsStatus\":\"1\"}]"));
        assertEquals("8000000009", SdLtsMblnrDao.getInstance(app).queryAllBeans(null).get(0).getMblnr());
        main.saveDownlowdMblnrList(new JSONArray("[{\"mblnr\":\"8000000008\",\"ltsStatus\":\"1\"}]"));
        assertEquals("8000000008", SdLtsMblnrDao.getInstance(app).queryAllBeans(null).get(0).getMblnr());
        assertEquals(0, SdVDeliveryDao.getInstance(app).queryAllBeans(null).size());
    }
}
