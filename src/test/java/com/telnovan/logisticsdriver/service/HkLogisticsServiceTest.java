/*
 * Checks the location path end to end. A simulated GPS fix reaches BaseApplication, which
 * reverse-geocodes it through the shadowed Geocoder and keeps the latitude, city and address. Then
 * the pending intent of the scheduled alarm is fired, the service it leads to is run by hand, and
 * the fake server's location log is read. An upload of type "0" is expected only while the login
 * has stored a shipment. The geocoder answer is static and shared, so @Before rebuilds it before
 * any fix is simulated.
 */
package com.telnovan.logisticsdriver.service;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.content.Context;
import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;

import com.telnovan.logisticsdriver.BaseApplication;
import com.telnovan.logisticsdriver.DeviceTestBase;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/** Job 13: the repeating alarm -> PhoneReceiver -> HkLogisticsService -> doaddlocation.do loctype 0. */
@Config(shadows = HkLogisticsServiceTest.DeviceGeocoder.class)
public class HkLogisticsServiceTest extends DeviceTestBase {

    /**
     * The device's geocoder: the program makes a new Geocoder for every fix, and Robolectric's
     * ShadowGeocoder keeps its answer per instance, so the phone's answer is kept here for all.
     */
    @Implements(Geocoder.class)
    public static class DeviceGeocoder {
        /**
         * One list for every Geocoder instance; phoneAddress replaces it before each test, so an
         * Address edited by one test does not carry over into the next.
         */
        static List<Address> answer = Collections.emptyList();

        /**
         * Replaces Robolectric's stock answer with true, so a presence check made before geocoding
         * passes on the test JVM.
         */
        @Implementation
        protected static boolean isPresent() {
            return true;
        }

        /**
         * The coordinates and the limit are ignored: every fix, wherever it lies, resolves to the
         * same list.
         */
        @Implementation
        protected List<Address> getFromLocation(double lat, double lng, int max) {
            return answer;
        }
    }

    @Before
    public void phoneAddress() {
        Address address = new Address(Locale.KOREA);
        // Four space-separated words; the whole line is what the upload must carry as locAddr.
        address.setAddressLine(0, "대한민국 경기도 평택시 포승읍");
        address.setAdminArea("경기도");
        DeviceGeocoder.answer = Collections.singletonList(address);
    }

    @Test
    public void alarmUploadsTheLastFixWhileAShipmentIsStored() throws Exception {
        loginOnDevice(DEVICE_IN_TRANSPORT); // 8000000002 stored in SD_LTS_MBLNR by the login
        moveTo(36.9921, 126.8347);
        BaseApplication application = (BaseApplication) app;
        assertEquals("평택시", application.Current_city); // the third word of the address line
        // Counted before the alarm so the test checks only the row this alarm adds, whatever rows
        // already exist for 8000000002.
        int before = server.locations("8000000002").size();
        alarmRunsTheService();
        waitUntil(() -> server.locations("8000000002").size() == before + 1);
        // The first new row sits at index before; with 3 rows before the alarm, it is row 3.
        Map<String, Object> loc = server.locations("8000000002").get(before);
        assertEquals("0", loc.get("locType"));
        assertEquals("대한민국 경기도 평택시 포승읍", loc.get("locAddr"));
        // The coordinates come back as Double and must match the values moveTo simulated, within
        // 1e-6.
        assertEquals(36.9921, (Double) loc.get("loclat"), 1e-6);
        assertEquals(126.8347, (Double) loc.get("loclng"), 1e-6);
    }

    @Test
    public void anAddressLineOfFewerThanThreeWordsGivesItsLastWordAsTheCity() {
        loginOnDevice(DEVICE_FREE);
        // Edits the shared Address in place; since getFromLocation returns this very list, the
        // next fix geocodes to the one-word line, and with one word the city and the full address
        // are the same text.
        DeviceGeocoder.answer.get(0).setAddressLine(0, "평택시");
        moveTo(36.9921, 126.8347);
        assertEquals("평택시", ((BaseApplication) app).Current_city);
        assertEquals("평택시", ((BaseApplication) app).Current_Address);
    }

    @Test
    public void nothingIsSentWithoutAStoredShipment() throws Exception {
        loginOnDevice(DEVICE_FREE);
        moveTo(37.5663, 126.9779);
        // Read with null rather than a shipment number, since this device stores none.
        int before = server.locations(null).size();
        alarmRunsTheService();
        // There is no event to wait for, so one second is let pass, giving a late upload time to
        // arrive before the count is compared.
        long until = System.currentTimeMillis() + 1000;
        waitUntil(() -> System.currentTimeMillis() > until);
        assertEquals(before, server.locations(null).size());
    }

    /** A fix from the phone's location service. */
    private void moveTo(double lat, double lng) {
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(lat);
        fix.setLongitude(lng);
        fix.setTime(System.currentTimeMillis());
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(fix);
        // Waits until the app holds this fix's latitude as text (String.valueOf(36.9921) is
        // "36.9921"), so the assertions after moveTo see this fix and not an earlier one.
        waitUntil(() -> String.valueOf(lat).equals(((BaseApplication) app).Current_lat));
    }

    /** The alarm that BaseApplication set goes off; the service that the receiver starts runs. */
    private void alarmRunsTheService() throws Exception {
        AlarmManager alarms = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
        // Fires the alarm's PendingIntent directly instead of advancing the clock to its trigger
        // time.
        shadowOf(alarms).peekNextScheduledAlarm().operation.send();
        waitUntil(() -> true);
        // Robolectric only records startService, so the recorded intent is checked and then used
        // to build and start the service by hand, with the receiver's extras.
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(HkLogisticsService.class.getName(), started.getComponent().getClassName());
        Robolectric.buildService(HkLogisticsService.class, started).create().startCommand(0, 1);
    }
}
