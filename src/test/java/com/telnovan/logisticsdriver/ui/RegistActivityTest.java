/*
 * Tests registering a phone the server does not know. The @Before starts MainActivity with no
 * stored user, waits for the registration screen it opens and builds RegistActivity from that
 * request. register() sets the phone's line number and both consent boxes, then presses register.
 * The tests check the toasts, the server's device-to-driver mapping and the stored consent; the
 * last test swaps in a MediaDrm shadow so that a phone without a line number sends its device id.
 */
package com.telnovan.logisticsdriver.ui;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.media.MediaDrm;
import android.telephony.TelephonyManager;
import android.widget.CheckBox;

import com.telnovan.logisticsdriver.DeviceTestBase;
import com.telnovan.logisticsdriver.R;
import com.telnovan.logisticsdriver.common.UserSession;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowToast;

import java.util.Base64;

/** Job 4: a phone the server does not know registers, and from then on logs in by device id. */
public class RegistActivityTest extends DeviceTestBase {
    private RegistActivity regist;

    @Before
    public void openRegistrationFromTheStart() throws ReflectiveOperationException {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // peek leaves the request in the queue, so getNextStartedActivity below can still take it.
        waitUntil(() -> shadowOf(main).peekNextStartedActivity() != null);
        regist = Robolectric.buildActivity(RegistActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
    }

    private void register(String line, boolean personal, boolean location) {
        // The line number is set on the TelephonyManager shadow, where registration reads the
        // phone's number.
        shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setLine1Number(line);
        ((CheckBox) regist.findViewById(R.id.cb_personaldatacheck)).setChecked(personal);
        ((CheckBox) regist.findViewById(R.id.cb_locationusecheck)).setChecked(location);
        // Clearing the toasts keeps a toast from an earlier call from passing for this one.
        ShadowToast.reset();
        regist.findViewById(R.id.btn_regist).performClick();
    }

    @Test
    public void registerThePhoneThenStartLogsInByDevice() {
        register("+821099990000", true, true);
        // Registration answers asynchronously; the next screen starting marks its end.
        waitUntil(() -> shadowOf(regist).peekNextStartedActivity() != null);
        assertEquals("회원 가입 완료 하였습니다.", ShadowToast.getTextOfLatestToast());
        Intent next = shadowOf(regist).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("01099990000", server.driverOfDevice(DEVICE_NEW)); // +82 becomes the trunk 0
        assertTrue(server.hasConsent("01099990000"));
        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        assertTrue(visibleText(main.getWindow().getDecorView()).contains("User ID：01099990000"));

        // A later start without stored user: the server knows the device now.
        app.getSharedPreferences("com.telnovan.logisticsdriver", 0).edit().clear().commit();
        // Once the preferences are cleared no user is stored, so the device login must find the
        // registered id; no activity started means the registration screen does not come back.
        MainActivity restarted = loginOnDevice(DEVICE_NEW);
        assertEquals("01099990000", UserSession.getUserid(app));
        assertNull(shadowOf(restarted).getNextStartedActivity());
    }

    @Test
    public void bothConsentsAreRequired() {
        // Each missing consent has its own refusal, and nothing reaches the server.
        register("01099990000", false, true);
        assertEquals("개인정보 수집 및 이용에 동의 하셔야 가입이 가능합니다.", ShadowToast.getTextOfLatestToast());
        register("01099990000", true, false);
        assertEquals("위치정보 이용에 동의 하셔야 가입이 가능합니다.", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(regist).getNextStartedActivity());
        assertNull(server.driverOfDevice(DEVICE_NEW));
    }

    /** The phone's DRM module, which gives a device-unique id (Robolectric has none of its own). */
    @Implements(MediaDrm.class)
    public static class DeviceDrm {
        @Implementation
        protected byte[] getPropertyByteArray(String name) {
            // Only the device-unique-id property is answered; any other name gives null.
            return MediaDrm.PROPERTY_DEVICE_UNIQUE_ID.equals(name) ? "device-unique-id".getBytes() : null;
        }
    }

    @Test
    @Config(shadows = DeviceDrm.class)
    public void withoutLineNumberTheDeviceIdIsSent() {
        register("", true, true);
        waitUntil(() -> server.driverOfDevice(DEVICE_NEW) != null);
        // The server gets the Base64 of the raw id bytes as the driver id.
        assertEquals(Base64.getEncoder().encodeToString("device-unique-id".getBytes()), server.driverOfDevice(DEVICE_NEW));
    }
}
