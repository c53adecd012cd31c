/*
 * Opens BaiDuMapActivity with a place Bundle under "data". It checks that the map is centred on
 * the place's latitude at zoom 18, carries one Marker at the place, and has the title set. It then
 * takes the screen through pause, stop and destroy to see the map's overlays cleared.
 */
package cn.valrolio.zms.module.shop.activity;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import cn.valrolio.zhms.R;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** The shop's map: the place at the centre, with its marker. */
@RunWith(RobolectricTestRunner.class)
public class BaiDuMapActivityTest {

    @Test
    public void theMapShowsThePlaceAndItsMarker() {
        Bundle place = new Bundle();
        place.putDouble("latitude", 23.7152);
        place.putDouble("longitude", 108.1769);
        place.putString("name", "白山加油站");
        // The controller is kept, not just the activity, so the same screen can be destroyed later
        // in the test.
        ActivityController<BaiDuMapActivity> screen = Robolectric.buildActivity(BaiDuMapActivity.class,
                new Intent().putExtra("data", place)).setup();
        BaiDuMapActivity activity = screen.get();
        BaiduMap map = ((MapView) activity.findViewById(R.id.bmapView)).getMap();
        // A tolerance of 1e-9 absorbs floating-point noise in the coordinate conversions while
        // still requiring the exact place.
        assertEquals(23.7152, map.getMapStatus().target.latitude, 1e-9);
        // A delta of 0 requires the zoom to be exactly 18.
        assertEquals(18, map.getMapStatus().zoom, 0);
        assertEquals(1, map.getOverlays().size());
        Marker marker = (Marker) map.getOverlays().get(0);
        assertEquals(23.7152, marker.getPosition().latitude, 1e-9);
        assertEquals(108.1769, marker.getPosition().longitude, 1e-9);
        assertEquals("地图", ((TextView) activity.findViewById(R.id.title_center_txt)).getText().toString());
        // closing the screen releases its map
        screen.pause().stop().destroy();
        // The map object was fetched before destroy and is queried afterwards, so the check looks
        // at the same map the screen used.
        assertEquals(0, map.getOverlays().size());
    }
}
