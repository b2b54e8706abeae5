// Stand-in for the Mapbox Maps SDK's MapboxMap (stubs/, see README): keeps the map's style, polylines and camera in memory and draws the polylines on a light background.
package com.mapbox.mapboxsdk.maps;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import com.mapbox.mapboxsdk.annotations.Polyline;
import com.mapbox.mapboxsdk.annotations.PolylineOptions;
import com.mapbox.mapboxsdk.camera.CameraUpdate;
import com.mapbox.mapboxsdk.geometry.LatLng;

import java.util.ArrayList;
import java.util.List;

public final class MapboxMap {
    private final View view;
    private final List<Polyline> polylines = new ArrayList<>();
    private Style style;
    private CameraUpdate camera;

    MapboxMap(View view) {
        this.view = view;
    }

    /**
     * The uri is ignored and nothing is fetched: an empty Style goes to the callback on the main
     * thread, unless a later call replaced it, whereas the Mapbox SDK loads the style from the
     * uri.
     */
    public void setStyle(String uri, Style.OnStyleLoaded callback) {
        Style loading = new Style();
        style = loading;
        new Handler(Looper.getMainLooper()).post(() -> {
            if (style == loading) {
                callback.onStyleLoaded(loading);
            }
        });
    }

    public Polyline addPolyline(PolylineOptions options) {
        Polyline polyline = options.getPolyline();
        polylines.add(polyline);
        view.invalidate();
        return polyline;
    }

    public void moveCamera(CameraUpdate update) {
        camera = update;
        view.invalidate();
    }

    void draw(Canvas canvas) {
        canvas.drawColor(0xFFF2EFE9);
        if (camera == null) {
            return;
        }
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setStrokeJoin(Paint.Join.ROUND);
        for (Polyline polyline : polylines) {
            Path path = new Path();
            List<LatLng> points = polyline.getPoints();
            for (int i = 0; i < points.size(); i++) {
                PointF point = camera.toScreen(points.get(i), view.getWidth(), view.getHeight());
                if (i == 0) {
                    path.moveTo(point.x, point.y);
                } else {
                    path.lineTo(point.x, point.y);
                }
            }
            paint.setColor(polyline.getColor());
            paint.setStrokeWidth(polyline.getWidth() * view.getResources().getDisplayMetrics().density);
            canvas.drawPath(path, paint);
        }
    }
}
