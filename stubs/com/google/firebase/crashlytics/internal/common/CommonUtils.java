// Stand-in for Firebase Crashlytics' CommonUtils (stubs/, see README): the rooted-device check.
package com.google.firebase.crashlytics.internal.common;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;

import java.io.File;

public class CommonUtils {
    public static boolean isRooted(Context context) {
        boolean emulator = isEmulator(context);
        if (!emulator && Build.TAGS != null && Build.TAGS.contains("test-keys")) {
            return true;
        }
        if (new File("/system/app/Superuser.apk").exists()) {
            return true;
        }
        return !emulator && new File("/system/xbin/su").exists();
    }

    private static boolean isEmulator(Context context) {
        String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        return Build.PRODUCT.contains("sdk") || Build.HARDWARE.contains("goldfish") || Build.HARDWARE.contains("ranchu") || androidId == null;
    }
}
