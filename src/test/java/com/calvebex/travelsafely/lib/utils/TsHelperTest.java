/*
 * Checks TsHelper.isNetworkConnected against Robolectric's ConnectivityManager shadow: it returns
 * true with the default active network and false once the shadow reports none.
 */
package com.calvebex.travelsafely.lib.utils;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.net.ConnectivityManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * Using the plain Application class keeps the app's own application class from being created, so
 * only the connectivity service is involved.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class TsHelperTest {

    @Test
    public void networkCheckFollowsTheActiveNetwork() {
        Context context = RuntimeEnvironment.getApplication();
        ConnectivityManager connectivity = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        assertTrue(new TsHelper().isNetworkConnected(context));

        shadowOf(connectivity).setActiveNetworkInfo(null);
        assertFalse(new TsHelper().isNetworkConnected(context));
    }
}
