/*
 * Sends the same driver-registration request through CommonHttpUtil.post twice, first with no
 * active network, then with the device's network restored. Offline, post returns false, no handler
 * callback fires during a second of looper running, and the server records no driver for the
 * device. Online, post returns true, onSuccess runs once with status 200 on the main looper, and
 * the server then links the phone number to the new device id.
 */
package com.quaritia.support.http;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.telnovan.logisticsdriver.DeviceTestBase;
import com.telnovan.logisticsdriver.common.Constants;

import org.apache.http.Header;
import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

/** post: nothing goes out without a network; with one, the answer comes back on the main thread. */
public class CommonHttpUtilTest extends DeviceTestBase {

    @Test
    public void offlineSendsNothingOnlineAnswersOnMainThread() {
        RequestParams registration = new RequestParams();
        registration.put("driphone", "01012340000");
        registration.put("dridevmac", DEVICE_NEW);
        registration.put("personaldatacheck", true);
        registration.put("locationusecheck", true);
        List<String> calls = new ArrayList<>();
        AsyncHttpResponseHandler handler = new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int status, Header[] headers, byte[] body) {
                // Records the status together with the looper that ran the callback, so the result
                // string shows whether the answer arrived on the main thread.
                calls.add(status + (Looper.myLooper() == Looper.getMainLooper() ? " main" : " other"));
            }

            @Override
            public void onFailure(int status, Header[] headers, byte[] body, Throwable error) {
                calls.add("failure " + error);
            }
        };
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Kept so the second half can put the same network back after the offline check.
        NetworkInfo network = cm.getActiveNetworkInfo();
        shadowOf(cm).setActiveNetworkInfo(null);
        assertFalse(CommonHttpUtil.post(app, Constants.URL_User_Registe, registration, handler));
        long until = System.currentTimeMillis() + 1000;
        // waitUntil idles the main looper while it waits, so a callback posted during this second
        // would already be in calls before the isEmpty check.
        waitUntil(() -> System.currentTimeMillis() > until);
        assertTrue(calls.isEmpty());
        assertNull(server.driverOfDevice(DEVICE_NEW));

        shadowOf(cm).setActiveNetworkInfo(network);
        assertTrue(CommonHttpUtil.post(app, Constants.URL_User_Registe, registration, handler));
        waitUntil(() -> !calls.isEmpty());
        assertEquals("[200 main]", calls.toString());
        assertEquals("01012340000", server.driverOfDevice(DEVICE_NEW));
    }
}
