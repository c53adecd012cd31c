// Stand-in for the Baidu map SDK's Polyline: a line through points, drawn by MapView.
package com.baidu.mapapi.map;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Point;

import com.baidu.mapapi.model.LatLng;

import java.util.List;

public class Polyline extends Overlay {
    private final List<LatLng> points;
    private final Paint paint = new Paint();

    Polyline(List<LatLng> points, int color, int width) {
        this.points = points;
        paint.setColor(color);
        paint.setStrokeWidth(width);
    }

    public List<LatLng> getPoints() {
        return points;
    }

    @Override
    void draw(Canvas canvas, MapView view) {
        for (int i = 1; i < points.size(); i++) {
            Point a = view.toScreen(points.get(i - 1));
            Point b = view.toScreen(points.get(i));
            canvas.drawLine(a.x, a.y, b.x, b.y, paint);
        }
    }
}
