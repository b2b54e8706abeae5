// Stand-in for Android Maps Extensions' Polyline (stubs/, see README): a polyline held and drawn by the stand-in map.
package com.androidmapsextensions;

import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;

import com.google.android.gms.maps.Projection;
import com.google.android.gms.maps.model.JointType;
import com.google.android.gms.maps.model.RoundCap;


public class Polyline {
    private final GoogleMap map;
    private final PolylineOptions options;
    float zIndex;
    private boolean visible = true;

    Polyline(GoogleMap map, PolylineOptions options) {
        this.map = map;
        this.options = options;
        zIndex = options.zIndex;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
        map.changed(false);
    }

    public void remove() {
        map.polylines.remove(this);
        map.changed(false);
    }

    void draw(Canvas canvas, Projection projection) {
        if (!visible || options.points.size() < 2) {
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
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(options.color);
        paint.setStrokeWidth(options.width);
        // Both ends share one cap, round if either asks for RoundCap, else butt; the Maps SDK caps
        // each end separately.
        paint.setStrokeCap(options.startCap instanceof RoundCap || options.endCap instanceof RoundCap ? Paint.Cap.ROUND : Paint.Cap.BUTT);
        paint.setStrokeJoin(options.jointType == JointType.ROUND ? Paint.Join.ROUND : options.jointType == JointType.BEVEL ? Paint.Join.BEVEL : Paint.Join.MITER);
        if (options.pattern != null && options.pattern.size() > 1) {
            // Items are read as alternating dash and gap lengths whatever their kind, unlike the
            // Maps SDK, which draws each by its kind.
            float[] intervals = new float[options.pattern.size() + options.pattern.size() % 2];
            for (int i = 0; i < options.pattern.size(); i++) {
                intervals[i] = options.pattern.get(i).length;
            }
            paint.setPathEffect(new DashPathEffect(intervals, 0));
        }
        canvas.drawPath(path, paint);
    }
}
