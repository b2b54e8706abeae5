// Stand-in for Google Maps SDK's CameraUpdate (stubs/, see README): a camera change worked out against the map's current view.
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.CameraPosition;

public final class CameraUpdate {
    interface Change {
        CameraPosition apply(Projection current);
    }

    private final Change change;

    CameraUpdate(Change change) {
        this.change = change;
    }

    public CameraPosition apply(Projection current) {
        return change.apply(current);
    }
}
