/*
 * For each tile the map requests, getTile creates a 256-pixel bitmap and passes its canvas to the
 * subclass's onDraw, along with a TileProjection for that x, y and zoom. It then returns the
 * drawing as PNG bytes.
 */
package com.zenneren.mobile.ta.android.utilities;

import android.graphics.Bitmap;
import android.graphics.Canvas;

import com.google.android.gms.maps.model.Tile;
import com.google.android.gms.maps.model.TileProvider;

import java.io.ByteArrayOutputStream;

/**
 * A tile provider whose tiles are drawn by onDraw on a transparent canvas.
 */
public abstract class CanvasTileProvider implements TileProvider {
    private static final int TILE_SIZE = 256;

    @Override
    public Tile getTile(int x, int y, int zoom) {
        Bitmap bitmap = Bitmap.createBitmap(TILE_SIZE, TILE_SIZE, Bitmap.Config.ARGB_8888);
        onDraw(new Canvas(bitmap), new TileProjection(TILE_SIZE, x, y, zoom));
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        // PNG is lossless, so the quality value 100 has no effect, and transparency left by onDraw
        // is kept.
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, png);
        // Frees the bitmap once its bytes are written; onDraw must not keep the canvas past the
        // call.
        bitmap.recycle();
        return new Tile(TILE_SIZE, TILE_SIZE, png.toByteArray());
    }

    public abstract void onDraw(Canvas canvas, TileProjection projection);
}
