// Stand-in for Baidu location (com.baidu.location), which can't be had here: one fix, taken
// from a framework Location, with the place's name where the fix knows it.
package com.baidu.location;

import android.location.Location;

public class BDLocation {
    private final Location location;
    private final String city;
    private final String addrStr;

    public BDLocation(Location location) {
        this(location, "", "");
    }

    public BDLocation(Location location, String city, String addrStr) {
        this.location = location;
        this.city = city;
        this.addrStr = addrStr;
    }

    public float getRadius() {
        return location.getAccuracy();
    }

    public double getLatitude() {
        return location.getLatitude();
    }

    public double getLongitude() {
        return location.getLongitude();
    }

    /** A framework fix names no place. */
    public String getCity() {
        return city;
    }

    public String getAddrStr() {
        return addrStr;
    }
}
