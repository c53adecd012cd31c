// Stand-in for the Baidu map SDK's MapView: a plain view with no map tiles. It paints the overlays
// of its BaiduMap around the map's centre at the map's zoom, shows a logo (child 1, as in the SDK),
// zoom buttons and a scale, and hands a tap on a marker to the marker click listener.
package com.baidu.mapapi.map;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Point;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.ZoomControls;

import com.baidu.mapapi.model.LatLng;

public class MapView extends FrameLayout {
    private final BaiduMap map = new BaiduMap(this);
    private final ZoomControls zoomControls;
    private final TextView scale;

    public MapView(Context context) {
        this(context, null);
    }

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setWillNotDraw(false);
        map.setMapType(BaiduMap.MAP_TYPE_NORMAL);
        addView(new View(context));
        TextView logo = new TextView(context);
        logo.setText("Baidu");
        addView(logo, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.LEFT));
        zoomControls = new ZoomControls(context);
        zoomControls.setOnZoomInClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                map.setMapStatus(MapStatusUpdateFactory.zoomTo(map.getMapStatus().zoom + 1));
            }
        });
        zoomControls.setOnZoomOutClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                map.setMapStatus(MapStatusUpdateFactory.zoomTo(map.getMapStatus().zoom - 1));
            }
        });
        addView(zoomControls, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.RIGHT));
        scale = new TextView(context);
        addView(scale, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL));
        statusChanged();
    }

    public BaiduMap getMap() {
        return map;
    }

    public void showZoomControls(boolean show) {
        zoomControls.setVisibility(show ? VISIBLE : GONE);
    }

    public void showScaleControl(boolean show) {
        scale.setVisibility(show ? VISIBLE : GONE);
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onDestroy() {
        map.clear();
    }

    /** Pixels per degree: 256 px span the world at zoom 0, twice as many at each level up. */
    private double pixelsPerDegree() {
        return 256 * Math.pow(2, map.getMapStatus().zoom) / 360;
    }

    Point toScreen(LatLng point) {
        LatLng centre = map.getMapStatus().target;
        double k = pixelsPerDegree();
        return new Point((int) (getWidth() / 2 + (point.longitude - centre.longitude) * k),
                (int) (getHeight() / 2 - (point.latitude - centre.latitude) * k));
    }

    void statusChanged() {
        // 100 px are this many metres (a degree of latitude is about 111 km)
        scale.setText((int) (100 / pixelsPerDegree() * 111000) + " m");
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        for (Overlay overlay : map.getOverlays()) {
            overlay.draw(canvas, this);
        }
    }

    /**
     * Only a marker tap acts here; the SDK's MapView also pans and zooms by gesture.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() != MotionEvent.ACTION_UP || map.markerClickListener == null) {
            return true;
        }
        for (Overlay overlay : map.getOverlays()) {
            if (overlay instanceof Marker) {
                Point p = toScreen(((Marker) overlay).getPosition());
                if (Math.abs(p.x - event.getX()) < 48 && Math.abs(p.y - event.getY()) < 48) {
                    map.markerClickListener.onMarkerClick((Marker) overlay);
                    break;
                }
            }
        }
        return true;
    }
}
