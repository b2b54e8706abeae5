/*
 * Callback through which a location source hands each new position fix, with a context, to its
 * receiver.
 */
package app.core.sdk.internal.listeners;

import android.content.Context;
import android.location.Location;

public interface LocationUpdateListener {
    void getLocationUpdate(Location location, Context context);
}
