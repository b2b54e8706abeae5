// Stand-in for Android Maps Extensions' TileOverlay (stubs/, see README): a tile layer whose tiles the stand-in map fetches from its provider and caches.
package com.androidmapsextensions;

import android.graphics.Bitmap;

import com.google.android.gms.maps.model.TileProvider;

import java.util.HashMap;
import java.util.Map;

public class TileOverlay {
    private final GoogleMap map;
    final TileProvider provider;
    final Map<String, Bitmap> tiles = new HashMap<>();
    float zIndex;

    TileOverlay(GoogleMap map, TileOverlayOptions options) {
        this.map = map;
        provider = options.tileProvider;
    }

    public void clearTileCache() {
        synchronized (tiles) {
            tiles.clear();
        }
        map.changed(false);
    }

    public void setZIndex(float zIndex) {
        this.zIndex = zIndex;
        map.changed(false);
    }
}
