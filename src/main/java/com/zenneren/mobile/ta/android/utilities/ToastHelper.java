/*
 * Shows a toast with the given text on the given context, long or short depending on the method
 * called.
 */
package com.zenneren.mobile.ta.android.utilities;

import android.content.Context;
import android.widget.Toast;

public class ToastHelper {

    public static void showLongDurationToast(Context context, String message) {
        Toast.makeText(context, message, Toast.LENGTH_LONG).show();
    }

    public static void showShortDurationToast(Context context, String message) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }
}
