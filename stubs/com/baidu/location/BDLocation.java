/*
 * Stand-in for com.baidu.location.BDLocation of the Baidu location SDK (not served by any
 * registry here). Only the getters that BaseApplication reads.
 */
package com.baidu.location;

/**
 * One location fix. Coordinates not yet known are Double.MIN_VALUE ("4.9E-324"), the value that
 * BaseApplication checks for; the address fields are null until known.
 */
public class BDLocation {

    /** No fix. */
    public static final int TypeNone = 0;

    private double latitude = Double.MIN_VALUE;
    private double longitude = Double.MIN_VALUE;
    private int locType = TypeNone;
    private String addrStr;
    private String province;
    private String city;

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    /** How the fix was made (GPS, network, ...); {@link #TypeNone} without one. */
    public int getLocType() {
        return locType;
    }

    /** The full address text, or null when the address was not resolved. */
    public String getAddrStr() {
        return addrStr;
    }

    public String getProvince() {
        return province;
    }

    public String getCity() {
        return city;
    }
}
