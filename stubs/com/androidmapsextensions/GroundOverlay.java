// Stand-in for Android Maps Extensions' GroundOverlay (stubs/, see README): an image laid on the stand-in map over given bounds.
package com.androidmapsextensions;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.RectF;

import com.google.android.gms.maps.Projection;

public class GroundOverlay {
    private final GoogleMap map;
    private final GroundOverlayOptions options;
    float zIndex;

    GroundOverlay(GoogleMap map, GroundOverlayOptions options) {
        this.map = map;
        this.options = options;
        zIndex = options.zIndex;
    }

    public void remove() {
        map.groundOverlays.remove(this);
        map.changed(false);
    }

    void draw(Canvas canvas, Projection projection) {
        if (options.image == null || options.bounds == null) {
            return;
        }
        Point southwest = projection.toScreenLocation(options.bounds.southwest);
        Point northeast = projection.toScreenLocation(options.bounds.northeast);
        Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);
        paint.setAlpha(Math.round(255 * (1 - options.transparency)));
        canvas.drawBitmap(options.image.getBitmap(map.context), null, new RectF(southwest.x, northeast.y, northeast.x, southwest.y), paint);
    }
}
