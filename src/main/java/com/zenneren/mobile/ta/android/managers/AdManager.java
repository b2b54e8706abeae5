/*
 * Offers a static ad setup entry point whose body does no work.
 */
package com.zenneren.mobile.ta.android.managers;

import android.app.Activity;

public class AdManager {

    public static void setupAd(Activity activity) {

    }

}
