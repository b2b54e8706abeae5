/*
 * Lifecycle callbacks whose only effect comes on destruction: TAContext's current activity is
 * cleared when it is the one being destroyed.
 */
package com.zenneren.mobile.ta.android.utilities;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.zenneren.mobile.ta.android.setup.TAContext;

public class MyLifecycleHandler implements Application.ActivityLifecycleCallbacks {

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        // Identity check: if a different activity is already current, it stays, so destroying an
        // older screen does not wipe a newer one.
        if (TAContext.getCurrentActivity() == activity) {
            TAContext.setCurrentActivity(null);
        }
    }
}
