// Stand-in for the Baidu map SDK's UiSettings. The stand-in map takes taps on markers only, so the
// gesture switches have nothing to turn on or off.
package com.baidu.mapapi.map;

public class UiSettings {
    public void setAllGesturesEnabled(boolean enabled) {
    }

    public void setOverlookingGesturesEnabled(boolean enabled) {
    }

    public void setZoomGesturesEnabled(boolean enabled) {
    }
}
