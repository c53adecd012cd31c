// Stand-in for Baidu location (com.baidu.location), which can't be had here.
package com.baidu.location;

public interface BDLocationListener {
    void onReceiveLocation(BDLocation location);
}
