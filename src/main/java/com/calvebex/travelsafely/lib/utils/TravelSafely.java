/*
 * Holds the app's shared utility calls, reached through one lazily created instance. The native
 * ts_data library supplies the live and dev API addresses, and the ToDev preference, an int where
 * 1 means dev, picks between them. Map files are kept under the app's files directory in
 * TravelSafely/Dev or TravelSafely/Live, each named after its network ID plus ".txt".
 * getOutputMediaFile creates and returns the folder that every save, existence check and read
 * resolves against. Other calls check permissions, location mode, network state and running
 * services, find a device in a SPaT list, and localize the stored sponsor line.
 */
package com.calvebex.travelsafely.lib.utils;

import app.map.parser.PrefsManager;
import app.core.sdk.internal.models.SpatDeviceEntry;
import app.core.sdk.internal.models.SpatRecord;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.os.Environment;
import android.provider.Settings;
import android.util.Log;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import data.tree.DataNode;

import com.calvebex.travelsafely.lib.R;
import com.calvebex.travelsafely.lib.models.BeaconSpatData;
import com.calvebex.travelsafely.lib.models.SpatData;

import java.io.BufferedReader;
import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Objects;

@SuppressWarnings("SameParameterValue")
public class TravelSafely {
    static {
        // Loads the same native library as SecureData, so that the getLiveApi and getDevApi native
        // instance methods can resolve.
        System.loadLibrary("ts_data");
    }

    public final native String getLiveApi();

    public final native String getDevApi();

    /**
     * It is volatile so that a thread passing the unlocked null check in getInstance sees a fully
     * constructed object, not a partly published one.
     */
    public static volatile TravelSafely instance = null;

    /**
     * The constructor throws only once instance is already set. Objects created before that point
     * are not stored anywhere; only getInstance assigns instance.
     */
    public TravelSafely() {
        if (instance != null) {
            throw new RuntimeException("Use getInstance() method to get the single instance of this class.");
        }
    }

    /**
     * Uses double-checked locking. The outer test skips the lock once the object exists. The inner
     * test, run under the class lock, stops two threads that both saw null from creating two
     * instances.
     */
    public static TravelSafely getInstance() {
        if (instance == null) { //if there is no instance available... create new one
            synchronized (TravelSafely.class) {
                if (instance == null) {
                    instance = new TravelSafely();
                }
            }
        }

        return instance;
    }

    public void toast(Context context, String str) {
        Toast.makeText(context, str, Toast.LENGTH_SHORT).show();
    }

    /**
     * Only the value 1 selects the dev address. Every other value, including 0 or -1, falls
     * through to the live address.
     */
    public String getURL(int toDev) {
        if (toDev == 1) {
            return getDevApi();
        }
        return getLiveApi();
    }

    public boolean checkPermission(Context context, String permission) {
        return ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Returns false in three cases: the mode is off while a non-null LocationManager reports GPS
     * disabled; the mode is sensors only or battery saving; or reading the setting throws. Every
     * other case returns true, including high accuracy mode and off mode with no LocationManager.
     * TsLocationManager.checkLocationAccess applies the same rules.
     */
    public boolean checkLocation(Context context) {
        try {
            int locationMode = Settings.Secure.getInt(context.getContentResolver(), Settings.Secure.LOCATION_MODE);
            LocationManager lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
            if (locationMode == Settings.Secure.LOCATION_MODE_OFF && lm != null && !lm.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
                return false;
            }
            if (locationMode == Settings.Secure.LOCATION_MODE_SENSORS_ONLY || locationMode == Settings.Secure.LOCATION_MODE_BATTERY_SAVING) {
                return false;
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            return false;
        }
        return true;
    }

    /**
     * Sets only the provider name and the coordinates, so time, speed, bearing and accuracy keep
     * Location's defaults.
     */
    public Location createLocation(String provider, double latitude, double longitude) {
        Location mockLocation = new Location(provider);
        mockLocation.setLatitude(latitude);
        mockLocation.setLongitude(longitude);
        return mockLocation;
    }

    public File getDeviceFile(String fileName, Context context) {
        // PrefsManager.getInstance is called here, and before every read of PrefsManager.prefs in
        // this class, with its return value ignored.
        PrefsManager.getInstance(context);
        String fileForMap =
                getOutputMediaFile(context, PrefsManager.prefs.getInt("ToDev", 0) == 1 ? "dev" : "live").getAbsolutePath()
                        + File.separator
                        + fileName
                        + ".txt";
        File file = new File(fileForMap);
        if (file.exists()) {
            return file;
        }
        // Returns null when the file is absent, so callers must check before reading.
        // getMapFileXml tests for the file first for this reason.
        return null;
    }

    /**
     * Creates TravelSafely and then its Dev or Live subfolder as needed. A failed mkdirs is only
     * printed, and the folder is returned either way. Any appMode other than exactly "dev",
     * including "Dev", selects Live, and a null appMode throws at equals.
     */
    public File getOutputMediaFile(Context context, String appMode) {
        File ts;
        File mediaStorageDir = new File(context.getFilesDir() + "/TravelSafely/");
        if (!mediaStorageDir.exists()) {
            if (!mediaStorageDir.mkdirs()) {
                System.out.println("Making directory not successful.");
            }
        }
        if (appMode.equals("dev")) {
            // Create the storage directory if it does not exist
            ts = new File(context.getFilesDir() + "/TravelSafely/Dev");
            if (!ts.exists()) {
                if (!ts.mkdirs()) {
                    System.out.println("Making directory not successful.");
                }
            }
        } else {
            // Create the storage directory if it does not exist
            ts = new File(context.getFilesDir() + "/TravelSafely/Live");
            if (!ts.exists()) {
                if (!ts.mkdirs()) {
                    System.out.println("Making directory not successful.");
                }
            }
        }
        File spatFile = new File(ts.getPath() + File.separator + "SPATdevices.txt");
        return ts;
    }

    /**
     * Returns an empty string, not null, when no file exists for networkID under the folder chosen
     * by ToDev.
     */
    public String getMapFileXml(String networkID, Context context) {
        if (checkIfMapFileExist(networkID, context)) {
            return readDataFromFile(getDeviceFile(networkID, context));
        } else {
            return "";
        }
    }

    /**
     * Builds the same path as getDeviceFile, so a true result here means getDeviceFile returns a
     * non-null File for the same arguments.
     */
    public boolean checkIfMapFileExist(String networkID, Context context) {
        PrefsManager.getInstance(context);
        String fileForMap =
                getOutputMediaFile(context, PrefsManager.prefs.getInt("ToDev", 0) == 1 ? "dev" : "live").getAbsolutePath()
                        + File.separator
                        + networkID
                        + ".txt";
        File file = new File(fileForMap);
        return file.exists();
    }

    /**
     * readLine strips line terminators and nothing is added back, so a file holding "a", newline,
     * "b" yields "ab". On IOException this returns null, whereas readDataFromFile returns "".
     */
    public String readFromFile(File fileName) {
        try (BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(new FileInputStream(fileName)))) {

            String receiveString = "";
            StringBuilder stringBuilder = new StringBuilder();

            while ((receiveString = bufferedReader.readLine()) != null) {
                stringBuilder.append(receiveString);
            }

            return stringBuilder.toString();

        } catch (IOException ex) {
            ex.printStackTrace();
            return null;
        }
    }

    /**
     * Appends data to a file in the root of external storage. A file last modified more than a day
     * earlier is deleted first, so a new one is started. For example, a file last written 30 hours
     * ago is replaced, and one written 10 hours ago is appended to.
     */
    public void writeFileToSdCard(String data, String fileName) {
        File spatFile = new File(Environment.getExternalStorageDirectory() + File.separator + fileName);
        try {
            if (spatFile.exists()) {
                //Delete file older than a day
                java.util.Calendar c = java.util.Calendar.getInstance();
                // The cutoff is the current time minus one calendar day, and the file is deleted
                // only if its modification time is strictly before it.
                c.add(Calendar.DAY_OF_YEAR, -1);
                Date oneDayBack = c.getTime();
                Date modDate = new Date(spatFile.lastModified());
                if (modDate.before(oneDayBack)) {
                    boolean deleted = spatFile.delete();
                    if (!deleted) {
                        System.out.println("Delete file not successful.");
                    }
                    spatFile = new File(Environment.getExternalStorageDirectory() + File.separator + fileName);
                }
            }
        } catch (Exception ex) {
            Log.e("Constants Error", "writeFileToSdCard: " + ex);
        }
        // The second argument, true, opens the file in append mode, and FileWriter creates the
        // file if it was just deleted or never existed.
        try (FileWriter writer = new FileWriter(spatFile, true)) {
            writer.write(data);
            writer.flush();
        } catch (Exception ex) {
            Log.e("Constants Error", "writeFileToSdCard append: " + ex);
        }
    }

    /**
     * Reads the whole file into one string with line breaks dropped. It returns "" on IOException,
     * so an empty result can mean either an empty file or a failed read.
     */
    public String readDataFromFile(File fileName) {
        StringBuilder data = new StringBuilder();
        try (BufferedReader buffer = new BufferedReader(new InputStreamReader(new DataInputStream(new FileInputStream(fileName))))) {

            String strLine;
            while ((strLine = buffer.readLine()) != null) {
                data.append(strLine);
            }
        } catch (IOException e) {
            Log.e("CommonFunctions", "readDataFromFile Error: " + e);
            return "";
        }
        return data.toString();
    }

    /**
     * Overwrites networkID.txt with mapData.toString(). Any exception is printed and swallowed, so
     * callers get no signal when the save fails.
     */
    public void saveFileInLocalMemory(final String fileName, DataNode mapData, Context context) {
        try {
            mapData.getChild("ConnectedVehicles").getChild("mapData").getChild("mapIntersectionEntry");
            String configType = "live";
            PrefsManager.getInstance(context);
            // Dev is chosen only when DebugEnabled is true and ToDev is 1. getDeviceFile and
            // checkIfMapFileExist look at ToDev alone, so with DebugEnabled false and ToDev 1 a
            // save goes to Live while lookups use Dev.
            if (PrefsManager.prefs.getBoolean("DebugEnabled", false)) {
                PrefsManager.getInstance(context);
                if (PrefsManager.prefs.getInt("ToDev", 0) == 1) {
                    configType = "dev";
                }
            }
            File deviceMapFile = new File(getOutputMediaFile(context, configType), fileName + ".txt");
            if (!deviceMapFile.exists()) {
                boolean createdNew = deviceMapFile.createNewFile();
                if (!createdNew) {
                    System.out.println("Create deviceMapFile not successful.");
                }
            }
            // The second argument, false, truncates the file, so each save replaces the previous
            // map instead of adding to it.
            try (FileWriter writer = new FileWriter(deviceMapFile, false)) {
                writer.write(mapData.toString());
                writer.flush();
            }
        } catch (Exception error) {
            error.printStackTrace();
        }
    }

    /**
     * Matches serviceClass by fully qualified name against every running service entry, passing
     * Integer.MAX_VALUE so that no entries are cut off. A null ActivityManager makes
     * requireNonNull throw, and that exception, like a SecurityException, is caught and turned
     * into false.
     */
    public boolean isMyServiceRunning(Context context, Class<?> serviceClass) {
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        try {
            for (ActivityManager.RunningServiceInfo service : Objects.requireNonNull(manager != null
                    ? manager.getRunningServices(Integer.MAX_VALUE) : null)) {
                if (serviceClass.getName().equals(service.service.getClassName())) {
                    return true;
                }
            }
        } catch (NullPointerException | SecurityException e) {
            Log.e("Constants Error", "isMyServiceRunning: " + e);
            return false;
        }
        return false;
    }

    /**
     * True only when an active network exists and reports both available and connected.
     * TsHelper.isNetworkConnected applies the same test.
     */
    public boolean isNetworkConnected(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        return connectivityManager != null
                && connectivityManager.getActiveNetworkInfo() != null
                && connectivityManager.getActiveNetworkInfo().isAvailable()
                && connectivityManager.getActiveNetworkInfo().isConnected();
    }

    public void hideSoftKeyboard(Activity activity) {
        try {
            InputMethodManager inputMethodManager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            // If no view has focus, getCurrentFocus is null and requireNonNull throws. The catch
            // logs this, and the keyboard is left as it is.
            Objects.requireNonNull(inputMethodManager).hideSoftInputFromWindow(Objects.requireNonNull(activity.getCurrentFocus()).getWindowToken(), 0);
        } catch (Exception e) {
            Log.e("Constants Error", "hideSoftKeyboard: " + e);
        }
    }

    /**
     * givenType picks the element class and the ID field. With 1, elements are SpatData compared
     * by getSpatDeviceID; with 2, BeaconSpatData by getBeaconDeviceID; with 0, SpatDeviceEntry by
     * deviceId. Any other type, or no match, returns -1. The first match wins, so beacons with IDs
     * [5, 7, 7] searched with type 2 and deviceID 7 give 1.
     */
    public int findIndex(int givenType, List<? extends SpatRecord> spatRecordArray, long deviceID) {
        switch (givenType) {
            case 1:
                // The list must be an ArrayList whose elements are all of the class matching
                // givenType. Otherwise these casts throw ClassCastException, which this method
                // does not catch.
                ArrayList<?> spatList = (ArrayList<?>) spatRecordArray;
                for (int i = 0; i < spatList.size(); i++) {
                    SpatData mySpatWithType = (SpatData) spatList.get(i);
                    if (mySpatWithType.getSpatDeviceID() == deviceID) {
                        return i;
                    }
                }
                return -1;
            case 2:
                ArrayList<?> beaconList = (ArrayList<?>) spatRecordArray;
                for (int i = 0; i < beaconList.size(); i++) {
                    BeaconSpatData myBeaconWithType = (BeaconSpatData) beaconList.get(i);
                    if (myBeaconWithType.getBeaconDeviceID() == deviceID) {
                        return i;
                    }
                }
                return -1;
            case 0:
                ArrayList<?> entryList = (ArrayList<?>) spatRecordArray;
                for (int i = 0; i < entryList.size(); i++) {
                    SpatDeviceEntry mySpatDeviceEntryWithType = (SpatDeviceEntry) entryList.get(i);
                    if (mySpatDeviceEntryWithType.deviceId == deviceID) {
                        return i;
                    }
                }
                return -1;
            default:
                return -1;
        }
    }

    //Multi Language
    public Locale getLocalLocale() {
        // Returns the first locale in the system configuration, not the app's own. It returns null
        // if that lookup throws, which makes setBroughtToYouBy fail at getLanguage and leave the
        // text unchanged.
        try {
            Locale currentLocale = Resources.getSystem().getConfiguration().getLocales().get(0);
            return currentLocale;
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return null;
    }

    /**
     * Shows the stored ServiceAreaBroughtBy text, adapted to the device language. English shows it
     * unchanged. In other languages the English phrase is translated when present, and a "not
     * available" notice is swapped for a localized string. A null locale, or any other exception,
     * is printed and leaves tvBy as it was.
     */
    public void setBroughtToYouBy(TextView tvBy, Context context) {
        try {
            String langType = getLocalLocale().getLanguage();
            if (langType.equalsIgnoreCase("en")) {
                PrefsManager.getInstance(context);
                tvBy.setText(PrefsManager.prefs.getString("ServiceAreaBroughtBy", ""));
            } else {
                PrefsManager.getInstance(context);
                // The text is lowercased before this test, so "Brought To You By" also matches.
                // Both replaceAll calls below use the (?i) flag, so they remove or replace the
                // phrase whatever its case.
                if (PrefsManager.prefs.getString("ServiceAreaBroughtBy", "").toLowerCase().contains("brought to you by")) {
                    // For pa and hi the phrase is removed and the localized phrase is placed after
                    // the remaining name. For example, "Brought to you by X County" becomes " X
                    // County" plus a space plus R.string.brought_to_you_by.
                    if (langType.equalsIgnoreCase("pa") || langType.equalsIgnoreCase("hi")) {
                        PrefsManager.getInstance(context);
                        tvBy.setText(PrefsManager.prefs.getString("ServiceAreaBroughtBy", "")
                                .replaceAll("(?i)brought to you by", "")
                                + " " + context.getString(R.string.brought_to_you_by));
                    } else {
                        PrefsManager.getInstance(context);
                        // For the other non-English languages the phrase is replaced where it
                        // stands, so the name keeps its position after it.
                        tvBy.setText(PrefsManager.prefs.getString("ServiceAreaBroughtBy", "")
                                .replaceAll("(?i)brought to you by",
                                        context.getString(R.string.brought_to_you_by)));
                    }
                } else {
                    PrefsManager.getInstance(context);
                    // Unlike the phrase check above, this test is case-sensitive, so "Not
                    // available" falls through and the raw text is shown.
                    if (PrefsManager.prefs.getString("ServiceAreaBroughtBy", "").contains("not available")) {
                        tvBy.setText(context.getString(R.string.not_available_in_your_area));
                    } else {
                        PrefsManager.getInstance(context);
                        tvBy.setText(PrefsManager.prefs.getString("ServiceAreaBroughtBy", ""));
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
