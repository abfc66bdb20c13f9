/*
 * Stand-in for com.baidu.location.LocationClient of the Baidu location SDK (not served by any
 * registry here). Only the members that BaseApplication calls. There is no Baidu locating
 * service behind it: the client keeps its listeners, option and state so the program runs, and
 * delivers no fixes of its own (the program's LocationManager listener supplies the position).
 */
package com.baidu.location;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

/**
 * Client of the locating service.
 */
public class LocationClient {

    /** requestLocation: the request was taken. */
    private static final int REQUEST_OK = 0;
    /** requestLocation: the client was not started. */
    private static final int REQUEST_NOT_STARTED = 1;

    private final Context context;
    private final List<BDLocationListener> listeners = new ArrayList<>();
    private LocationClientOption option = new LocationClientOption();
    private boolean started;

    public LocationClient(Context context) {
        this.context = context;
    }

    /** Adds a listener for the fixes; a listener already registered is not added twice. */
    public void registerLocationListener(BDLocationListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void setLocOption(LocationClientOption option) {
        if (option != null) {
            this.option = option;
        }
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
