/*
 * Tests SettingsActivity for the driver logged in on DEVICE_FREE, after a GPS location reaches the
 * app. The DeviceGeocoder shadow gives one address for any point, so the shown address is known in
 * advance while the coordinates still show as sent. The test checks the shown fields, the about
 * dialog and the version check, which compares against the server's app version.
 */
package com.telnovan.logisticsdriver.ui;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.Build;
import android.os.Looper;

import com.telnovan.logisticsdriver.DeviceTestBase;
import com.telnovan.logisticsdriver.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Collections;
import java.util.List;
import java.util.Locale;

/** The settings screen of DRV001 after the program's start and a location fix with its address. */
@Config(shadows = SettingsActivityTest.DeviceGeocoder.class)
public class SettingsActivityTest extends DeviceTestBase {

    /** The device's geocoding service: every point lies at one address. */
    @Implements(Geocoder.class)
    public static class DeviceGeocoder {
        @Implementation
        protected List<Address> getFromLocation(double lat, double lng, int max) {
            // Each call returns the same single address, whatever lat, lng and max are.
            Address address = new Address(Locale.KOREA);
            address.setAddressLine(0, "대한민국 서울특별시 중구 세종대로 110");
            address.setAdminArea("서울특별시");
            return Collections.singletonList(address);
        }
    }


    private static String dialogText() {
        return visibleText(ShadowDialog.getLatestDialog().getWindow().getDecorView());
    }

    @Test
    public void showsUserLocationVersionAndDeviceAndChecksTheVersion() {
        loginOnDevice(DEVICE_FREE);
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(37.5665);
        fix.setLongitude(126.978);
        fix.setTime(System.currentTimeMillis());
        // simulateLocation hands the location to the registered listeners; idling the main looper
        // runs their callbacks before the screen is built.
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(fix);
        shadowOf(Looper.getMainLooper()).idle();

        // The screen is built only after the location arrives, so it can show the address and the
        // coordinates.
        Activity screen = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        String shown = visibleText(screen.getWindow().getDecorView());
        for (String part : new String[]{"정 보", "김운전", "휴대폰번호：01011112222", "User ID：DRV001",
                "대한민국 서울특별시 중구 세종대로 110", "37.5665", "126.978", "현재 버전:1.0.0",
                "장비모델：" + Build.BRAND + ":" + Build.MODEL}) {
            assertTrue(part + " in " + shown, shown.contains(part));
        }

        screen.findViewById(R.id.rl_setting_menu_about).performClick();
        Dialog about = ShadowDialog.getLatestDialog();
        assertTrue(dialogText(), dialogText().contains("핸드폰정보") && dialogText().contains("모델：" + Build.MODEL)
                && dialogText().contains("IMEI    号：" + DEVICE_FREE) && dialogText().contains("OS：Android "));
        // withText finds the close button by its label inside the dialog's views.
        withText(about.getWindow().getDecorView(), "关闭").performClick();
        assertFalse(about.isShowing());

        screen.findViewById(R.id.rl_setting_menu_version).performClick();
        // At version 1.0.0 the check reports that the app is already up to date.
        waitUntil(() -> "현재 최신 버전 입니다!".equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
        // A higher server version makes the next check offer an update.
        server.setAppVersion("1.0.1");
        screen.findViewById(R.id.rl_setting_menu_version).performClick();
        // Comparing with about keeps the closed about dialog from being read as the answer.
        waitUntil(() -> ShadowDialog.getLatestDialog() != about && dialogText().contains("새 버전이 있습니다."));
    }
}
