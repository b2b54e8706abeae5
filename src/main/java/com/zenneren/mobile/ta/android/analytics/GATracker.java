/*
 * Keeps one process-wide Google Analytics Tracker, built on first request with the ID that
 * TAConfigurations returns for "google_analytics_tracking_id".
 */
package com.zenneren.mobile.ta.android.analytics;

import android.app.Application;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Tracker;
import com.zenneren.mobile.ta.android.TAConfigurations;

public class GATracker {
    private static GATracker instance;
    private final Tracker mTracker;

    private GATracker(Application application) {
        mTracker = GoogleAnalytics.getInstance(application).newTracker(TAConfigurations.getString("google_analytics_tracking_id", ""));
    }

    /**
     * Synchronized so that concurrent first calls build one tracker; later calls ignore the
     * application passed in.
     */
    public static synchronized GATracker getInstance(Application application) {
        if (instance == null) {
            instance = new GATracker(application);
        }
        return instance;
    }

    public Tracker getTracker() {
        return mTracker;
    }
}
