// Stand-in for Baidu location (com.baidu.location), which can't be had here: start() hands the
// listeners the framework LocationManager's last known fix, or, when the device has none, the
// stand-in device's own place, the county seat.
package com.baidu.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;

import java.util.ArrayList;
import java.util.List;

public class LocationClient {
    private final Context context;
    private final List<BDLocationListener> listeners = new ArrayList<BDLocationListener>();

    public LocationClient(Context context) {
        this.context = context;
    }

    public void registerLocationListener(BDLocationListener listener) {
        listeners.add(listener);
    }

    public void setLocOption(LocationClientOption option) {
    }

    /**
     * One fix per call; the SDK repeats at the option's scan span, ignored here.
     */
    public void start() {
        LocationManager lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        try {
            for (String provider : lm.getProviders(true)) {
                Location fix = lm.getLastKnownLocation(provider);
                if (fix != null) {
                    for (BDLocationListener l : listeners) {
                        l.onReceiveLocation(new BDLocation(fix));
                    }
                    return;
                }
            }
        } catch (SecurityException e) {
            // no location permission: no framework fix
        }
        Location seat = new Location("stand-in");
        seat.setLatitude(23.7152);
        seat.setLongitude(108.1769);
        for (BDLocationListener l : listeners) {
            l.onReceiveLocation(new BDLocation(seat, "南宁市", "马山县白山镇"));
        }
    }
}
