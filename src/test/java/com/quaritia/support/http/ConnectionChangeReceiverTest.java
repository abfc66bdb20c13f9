/*
 * Sets the Wi-Fi and mobile states on the shadowed ConnectivityManager and broadcasts
 * CONNECTIVITY_ACTION. It then runs the main looper so the receiver handles the broadcast, and
 * reads ConnectionChangeReceiver.currentNetStatus and the toasts. The steps go from both networks
 * up, to only mobile, to none.
 */
package com.quaritia.support.http;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;

import com.telnovan.logisticsdriver.DeviceTestBase;

import org.junit.Test;
import org.robolectric.shadows.ShadowConnectivityManager;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

/** The manifest's receiver of CONNECTIVITY_CHANGE, driven by the device's network states. */
public class ConnectionChangeReceiverTest extends DeviceTestBase {

    private void networks(boolean wifi, boolean mobile) {
        ShadowConnectivityManager cm = shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE));
        cm.setNetworkInfo(ConnectivityManager.TYPE_WIFI, state(ConnectivityManager.TYPE_WIFI, wifi));
        cm.setNetworkInfo(ConnectivityManager.TYPE_MOBILE, state(ConnectivityManager.TYPE_MOBILE, mobile));
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        // Delivers the queued broadcast; without this the receiver would not yet have run when the
        // assertions read the static status.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static NetworkInfo state(int type, boolean up) {
        // Up maps to CONNECTED and down to DISCONNECTED in both the detailed and the plain state;
        // subtype 0 and availability true are the same for every call.
        return ShadowNetworkInfo.newInstance(up ? NetworkInfo.DetailedState.CONNECTED : NetworkInfo.DetailedState.DISCONNECTED,
                type, 0, true, up ? NetworkInfo.State.CONNECTED : NetworkInfo.State.DISCONNECTED);
    }

    @Test
    public void keepsTheNetworkStateAndSaysWhenItIsLost() {
        networks(true, true);
        assertEquals(1, ConnectionChangeReceiver.currentNetStatus); // Wi-Fi comes first
        networks(false, true);
        assertEquals(2, ConnectionChangeReceiver.currentNetStatus);
        // While mobile is still up, the loss toast has not been shown at all; it appears only
        // after the step where both networks go down.
        assertFalse(ShadowToast.showedToast("网络不可以用"));
        networks(false, false);
        assertEquals(-1, ConnectionChangeReceiver.currentNetStatus);
        assertEquals("网络不可以用", ShadowToast.getTextOfLatestToast());
    }
}
