// Stand-in for Play services' LocationServices (stubs/, see README): entry points to the local location stand-ins.
package com.google.android.gms.location;

import android.content.Context;
import android.os.Looper;

import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.GoogleApiClient;

public final class LocationServices {
    public static final Api API = new Api("LocationServices.API");

    public static final FusedLocationProviderApi FusedLocationApi = new FusedLocationProviderApi() {
        @Override
        public void requestLocationUpdates(GoogleApiClient client, LocationRequest request, LocationCallback callback, Looper looper) {
            if (!client.isConnected()) {
                throw new IllegalStateException("GoogleApiClient is not connected yet.");
            }
            getFusedLocationProviderClient(client.getContext()).requestLocationUpdates(request, callback, looper);
        }

        @Override
        public void removeLocationUpdates(GoogleApiClient client, LocationCallback callback) {
            getFusedLocationProviderClient(client.getContext()).removeLocationUpdates(callback);
        }
    };

    public static FusedLocationProviderClient getFusedLocationProviderClient(Context context) {
        return new FusedLocationProviderClient(context);
    }

    public static SettingsClient getSettingsClient(Context context) {
        return new SettingsClient(context);
    }
}
