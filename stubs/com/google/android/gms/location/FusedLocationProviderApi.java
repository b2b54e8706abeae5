// Stand-in for Play services' legacy FusedLocationProviderApi (stubs/, see README).
package com.google.android.gms.location;

import android.os.Looper;

import com.google.android.gms.common.api.GoogleApiClient;

public interface FusedLocationProviderApi {
    void requestLocationUpdates(GoogleApiClient client, LocationRequest request, LocationCallback callback, Looper looper);

    void removeLocationUpdates(GoogleApiClient client, LocationCallback callback);
}
