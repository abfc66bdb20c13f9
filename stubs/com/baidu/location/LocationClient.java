/*
 * Stand-in for com.baidu.location.LocationClient of the Baidu location SDK (not served by any
 * registry here). Only the members that BaseApplication calls. There is no Baidu locating
 * service behind it: it takes the listener and option and delivers no fixes (the program's
 * LocationManager listener supplies the position).
 */
package com.baidu.location;

import android.content.Context;

/**
 * Client of the locating service.
 */
public class LocationClient {

    /** requestLocation: the request was taken. */
    private static final int REQUEST_OK = 0;
    /** requestLocation: the client was not started. */
    private static final int REQUEST_NOT_STARTED = 1;

    private boolean started;

    public LocationClient(Context context) {
    }

    /** Takes the listener for the fixes; none follow, so it is not kept. */
    public void registerLocationListener(BDLocationListener listener) {
    }

    public void setLocOption(LocationClientOption option) {
    }

    /** Starts the client; requests are taken from now on. */
    public void start() {
        started = true;
    }

    /**
     * Asks for a fix. Returns 0 when the request was taken and 1 when the client is not started.
     * No locating service stands behind this client, so no fix follows.
     */
    public int requestLocation() {
        return started ? REQUEST_OK : REQUEST_NOT_STARTED;
    }
}
