/*
 * Stores one boolean, whether location updates are being requested, in the app's default shared
 * preferences under a fixed key.
 */
package com.zenneren.mobile.ta.android.managers;

import android.content.Context;
import android.preference.PreferenceManager;

public class Utils {

    private static final String KEY_REQUESTING_LOCATION_UPDATES = "requesting_location_updates";

    /**
     * Returns false when the flag has never been written.
     */
    public static boolean requestingLocationUpdates(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getBoolean(KEY_REQUESTING_LOCATION_UPDATES, false);
    }

    public static void setRequestingLocationUpdates(Context context, boolean requestingLocationUpdates) {
        // apply writes to disk in the background, but a read right after sees the new value in
        // memory.
        PreferenceManager.getDefaultSharedPreferences(context).edit().putBoolean(KEY_REQUESTING_LOCATION_UPDATES, requestingLocationUpdates).apply();
    }
}
