// Stand-in for the Baidu map SDK's MapStatusUpdate: a change to the map's centre and/or zoom.
package com.baidu.mapapi.map;

public class MapStatusUpdate {
    private final MapStatus change;

    MapStatusUpdate(MapStatus change) {
        this.change = change;
    }

    MapStatus applyTo(MapStatus current) {
        return new MapStatus(change.target != null ? change.target : current.target,
                change.zoom >= 0 ? Math.max(3, Math.min(21, change.zoom)) : current.zoom);
    }
}
