// Stand-in for Google Maps SDK's TileProvider (stubs/, see README): supplies the tiles of a tile overlay.
package com.google.android.gms.maps.model;

public interface TileProvider {
    Tile NO_TILE = new Tile(-1, -1, null);

    Tile getTile(int x, int y, int zoom);
}
