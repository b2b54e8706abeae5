// Stand-in for Android Maps Extensions' Polygon (stubs/, see README): a polygon held and drawn by the stand-in map.
package com.androidmapsextensions;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;

import com.google.android.gms.maps.Projection;
import com.google.android.gms.maps.model.LatLng;

import java.util.ArrayList;
import java.util.List;

public class Polygon {
    private final GoogleMap map;
    private final PolygonOptions options;
    float zIndex;

    Polygon(GoogleMap map, PolygonOptions options) {
        this.map = map;
        this.options = options;
    }

    public List<LatLng> getPoints() {
        List<LatLng> points = new ArrayList<>(options.points);
        if (!points.isEmpty() && !points.get(0).equals(points.get(points.size() - 1))) {
            points.add(points.get(0));
        }
        return points;
    }

    public void remove() {
        map.polygons.remove(this);
        map.changed(false);
    }

    void draw(Canvas canvas, Projection projection) {
        if (options.points.size() < 3) {
            return;
        }
        Path path = new Path();
        for (int i = 0; i < options.points.size(); i++) {
            Point point = projection.toScreenLocation(options.points.get(i));
            if (i == 0) {
                path.moveTo(point.x, point.y);
            } else {
                path.lineTo(point.x, point.y);
            }
        }
        path.close();
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(options.fillColor);
        canvas.drawPath(path, paint);
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(options.strokeColor);
        paint.setStrokeWidth(options.strokeWidth);
        canvas.drawPath(path, paint);
    }
}
