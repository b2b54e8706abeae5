// Stand-in for Android Maps Extensions' Marker (stubs/, see README): a marker held by the stand-in map, or a cluster of them.
package com.androidmapsextensions;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.RectF;

import com.google.android.gms.maps.Projection;
import com.google.android.gms.maps.model.BitmapDescriptor;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;

import java.util.List;

public class Marker {
    private final GoogleMap map;
    private final List<Marker> clustered;
    LatLng position;
    private final String title;
    private final String snippet;
    private final BitmapDescriptor icon;
    private final float anchorU;
    private final float anchorV;
    private float rotation;
    private final boolean flat;
    boolean visible = true;
    float zIndex;
    final int clusterGroup;

    Marker(GoogleMap map, MarkerOptions options, List<Marker> clustered) {
        this.map = map;
        this.clustered = clustered;
        position = options.position;
        title = options.title;
        snippet = options.snippet;
        icon = options.icon != null ? options.icon : BitmapDescriptorFactory.defaultMarker();
        anchorU = options.anchorU;
        anchorV = options.anchorV;
        rotation = options.rotation;
        flat = options.flat;
        zIndex = options.zIndex;
        clusterGroup = options.clusterGroup;
    }

    public boolean isCluster() {
        return clustered != null;
    }

    public int getClusterGroup() {
        return clusterGroup;
    }

    public LatLng getPosition() {
        return position;
    }

    public void setPosition(LatLng position) {
        this.position = position;
        map.changed(true);
    }

    public String getTitle() {
        return title;
    }

    public String getSnippet() {
        return snippet;
    }

    public void setRotation(float rotation) {
        this.rotation = rotation;
        map.changed(false);
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
        map.changed(true);
    }

    public void remove() {
        map.markers.remove(this);
        map.changed(true);
    }

    RectF screenRect(Projection projection) {
        Bitmap bitmap = icon.getBitmap(map.context);
        Point point = projection.toScreenLocation(position);
        float left = point.x - anchorU * bitmap.getWidth();
        float top = point.y - anchorV * bitmap.getHeight();
        return new RectF(left, top, left + bitmap.getWidth(), top + bitmap.getHeight());
    }

    void draw(Canvas canvas, Projection projection) {
        Point point = projection.toScreenLocation(position);
        RectF rect = screenRect(projection);
        canvas.save();
        canvas.rotate(rotation - (flat ? map.getCameraPosition().bearing : 0f), point.x, point.y);
        canvas.drawBitmap(icon.getBitmap(map.context), null, rect, new Paint(Paint.FILTER_BITMAP_FLAG));
        canvas.restore();
    }
}
