/*
 * Holds app and device details in static fields, filled by init from a Context. The app name and
 * version come from the package manager, the model and SDK level from Build, the carrier name from
 * TelephonyManager and the device ID from Settings.Secure.ANDROID_ID. Setters let each value be
 * overridden afterwards. getAppVersion and getHashedDeviceID combine these fields with
 * TAConfigurations values into composite strings. currentActivity tracks whatever activity was
 * last passed to setCurrentActivity.
 */
package com.zenneren.mobile.ta.android.setup;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.view.Display;
import android.view.WindowManager;

import com.zenneren.mobile.ta.android.TAConfigurations;

public class TAContext {

    private static String appName;
    private static String appVersion;
    private static String deviceName;
    private static String platformVersion;
    private static String carrierName;
    private static String hashedDeviceID;
    private static Display display;

    /**
     * getDisplay reads this, so init or setAppContext must run before getDisplay or getAppVersion
     * is called.
     */
    private static Context appContext;

    /**
     * WreckhouseWindManager reads this and skips refreshes unless MainActivity is current.
     */
    private static Activity currentActivity;

    /**
     * All state is static and accessed through the class, so instances are not created.
     */
    private TAContext() {
    }

    public static void init(final Context context) throws Exception {

        TAContext.appContext = context;
        final PackageManager pm = context.getPackageManager();
        PackageInfo packageInfo;
        try {
            packageInfo = pm.getPackageInfo(context.getPackageName(), 0);
            appName = packageInfo.applicationInfo.loadLabel(pm).toString();
            appVersion = packageInfo.versionName;
        } catch (final PackageManager.NameNotFoundException e) {
            // If the package lookup fails, both fields fall back to "NA" instead of staying null.
            appName = "NA";
            appVersion = "NA";
        }

        deviceName = Build.MODEL;
        // Stored as the numeric SDK level in text form, e.g. "30", not a release name.
        platformVersion = Build.VERSION.SDK_INT + "";

        final TelephonyManager tm = (TelephonyManager) context
                .getSystemService(Context.TELEPHONY_SERVICE);
        carrierName = tm.getNetworkOperatorName();

        final ContentResolver cr = TAContext.appContext.getContentResolver();
        // Stores the raw ANDROID_ID value; getHashedDeviceID adds a prefix and suffix when it is
        // read.
        hashedDeviceID = Settings.Secure.getString(cr, Settings.Secure.ANDROID_ID);

    }

    public static Display getDisplay() {

        final WindowManager windowManager = (WindowManager) TAContext.appContext
                .getSystemService(Context.WINDOW_SERVICE);
        // The display is looked up again on every call, and the static field is overwritten each
        // time.
        Display display = windowManager.getDefaultDisplay();
        TAContext.display = display;
        return TAContext.display;
    }

    public static String getAppName() {
        return appName;
    }

    public static void setAppName(final String appName) {
        TAContext.appName = appName;
    }

    public static String getActualAppVersion() {
        return appVersion;
    }

    public static String getAppVersion() {
        // Builds a pipe-separated string. For example, model M1, SDK 30, version 2.0,
        // app_identifier abc and carrier Op on a 1080x1920 display give
        // "ANDROID-M1|30|2.0|abc|Op|1080x1920".
        if (TAContext.carrierName != null) {
            return "ANDROID-" + TAContext.deviceName + "|" + TAContext.platformVersion + "|"
                    + TAContext.appVersion
                    + "|" + TAConfigurations.getString("app_identifier", "") + "|" + TAContext.carrierName + "|"
                    + TAContext.getDisplay().getWidth() + "x" + TAContext.getDisplay().getHeight();

        } else {
            // Without a carrier the layout stays the same, with the literal text null in the
            // carrier slot, so there are still six fields.
            return "ANDROID-" + TAContext.deviceName + "|" + TAContext.platformVersion + "|" + TAContext.appVersion
                    + "|" + TAConfigurations.getString("app_identifier", "") + "|null|" + TAContext.getDisplay().getWidth()
                    + "x" + TAContext.getDisplay().getHeight();
        }
    }

    public static void setAppVersion(final String appVersion) {
        TAContext.appVersion = appVersion;
    }

    public static String getDeviceName() {
        return deviceName;
    }

    public static void setDeviceName(final String deviceName) {
        TAContext.deviceName = deviceName;
    }

    public static String getPlatformVersion() {
        return platformVersion;
    }

    public static void setPlatformVersion(final String platformVersion) {
        TAContext.platformVersion = platformVersion;
    }

    public static String getCarrierName() {
        return carrierName;
    }

    public static void setCarrierName(final String carrierName) {
        TAContext.carrierName = carrierName;
    }

    public static String getHashedDeviceID() {
        // Emulator builds (model "google_sdk") or the enable_simulator setting add a "simulator-"
        // prefix, and the configured device_id is appended in both cases. For example, ID abc with
        // device_id 7 gives "simulator-abc7" or "abc7".
        if (Build.MODEL.equals("google_sdk") || TAConfigurations.getBoolean("enable_simulator", false)) {
            return "simulator-" + hashedDeviceID + TAConfigurations.getString("device_id", "");
        }

        // Concatenating with "" turns a null ID into the text null instead of returning null.
        return "" + hashedDeviceID + TAConfigurations.getString("device_id", "");
    }

    public static void setHashedDeviceID(final String hashedDeviceID) {
        TAContext.hashedDeviceID = hashedDeviceID;
    }

    public static Context getAppContext() {
        return appContext;
    }

    public static void setAppContext(final Context appContext) {
        TAContext.appContext = appContext;
    }

    public static Activity getCurrentActivity() {
        return currentActivity;
    }

    public static void setCurrentActivity(final Activity currentActivity) {
        TAContext.currentActivity = currentActivity;
    }

}
