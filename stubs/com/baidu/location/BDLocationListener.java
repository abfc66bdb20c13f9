/*
 * Stand-in for com.baidu.location.BDLocationListener of the Baidu location SDK (not served by
 * any registry here). Only the callbacks that BaseApplication implements.
 */
package com.baidu.location;

/**
 * Receives the fixes of a {@link LocationClient}.
 */
public interface BDLocationListener {

    /** Called with each location fix; the fix may be null when locating failed. */
    void onReceiveLocation(BDLocation location);

    /** Called when the client learns whether the phone is on a mobile hot spot. */
    void onConnectHotSpotMessage(String connectWifiMac, int hotSpotState);
}
