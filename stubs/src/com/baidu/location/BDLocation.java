// Stand-in for Baidu location (com.baidu.location), which can't be had here: one fix, taken
// from a framework Location.
package com.baidu.location;

import android.location.Location;

public class BDLocation {
    private final Location location;

    public BDLocation(Location location) {
        this.location = location;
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

    /** The framework fix names no place. */
    public String getCity() {
        return "";
    }

    public String getAddrStr() {
        return "";
    }
}
