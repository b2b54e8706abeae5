/*
 * Keeps a second process-wide Google Analytics Tracker, separate from GATracker's, built on first
 * request with the ID TAConfigurations returns for "google_analytics2_tracking_id".
 */
package com.zenneren.mobile.ta.android.analytics;

import android.app.Application;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Tracker;
import com.zenneren.mobile.ta.android.TAConfigurations;

public class GATracker2 {
    private static GATracker2 instance;
    private final Tracker mTracker;

    private GATracker2(Application application) {
        mTracker = GoogleAnalytics.getInstance(application).newTracker(TAConfigurations.getString("google_analytics2_tracking_id", ""));
    }

    /**
     * Synchronized so that concurrent first calls build one tracker; later calls ignore the
     * application passed in.
     */
    public static synchronized GATracker2 getInstance(Application application) {
        if (instance == null) {
            instance = new GATracker2(application);
        }
        return instance;
    }

    public Tracker getTracker() {
        return mTracker;
    }
}
