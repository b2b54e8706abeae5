/*
 * Every getter and setter goes through getConfigurations. It opens the private ta_configurations
 * SharedPreferences and, the first time it sees a new application context, merges the bundled
 * defaults in. The static loadedContext decides whether that merge has run. Getters fall back to
 * converting the raw stored value when it was saved under another type. Setters write through
 * apply, so a new value is visible at once while the disk write happens asynchronously.
 */
package com.zenneren.mobile.ta.android;

import android.content.Context;
import android.content.SharedPreferences;

import com.zenneren.mobile.ta.android.setup.TAContext;
import com.zenneren.mobile.ta.android.utilities.Utilities;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Iterator;

/**
 * The app's stored settings. The bundled defaults (assets/configurations.json) fill in only the
 * keys not stored yet, so a stored value always wins; loadLocalConfigurations() puts them all back.
 */
public class TAConfigurations {
    private static final String CONFIGURATIONS = "ta_configurations";
    private static final String LOCAL_CONFIGURATIONS = "configurations.json";
    private static Context loadedContext;

    public static SharedPreferences getConfigurations() {
        Context context = TAContext.getAppContext();
        SharedPreferences configurations = context.getSharedPreferences(CONFIGURATIONS, Context.MODE_PRIVATE);
        // This compares by identity, so the merge runs once per context object rather than on
        // every call.
        if (loadedContext != context) {
            // Set before the merge because putLocalConfigurations reads the asset through
            // loadedContext.
            loadedContext = context;
            putLocalConfigurations(configurations, false);
        }
        return configurations;
    }

    public static void loadLocalConfigurations() {
        putLocalConfigurations(getConfigurations(), true);
    }

    private static void putLocalConfigurations(SharedPreferences configurations, boolean overwrite) {
        String data = Utilities.loadDataFromAsset(loadedContext, LOCAL_CONFIGURATIONS);
        // A missing or unreadable asset leaves the stored settings as they are.
        if (data == null) return;
        try {
            JSONObject json = new JSONObject(data);
            SharedPreferences.Editor editor = configurations.edit();
            for (Iterator<String> keys = json.keys(); keys.hasNext(); ) {
                String key = keys.next();
                Object value = json.get(key);
                // In the first-use merge, a key that is already stored keeps its value;
                // loadLocalConfigurations passes overwrite true to replace it.
                if (!overwrite && configurations.contains(key)) {
                    continue;
                }
                if (value instanceof Boolean) {
                    editor.putBoolean(key, (Boolean) value);
                } else if (value instanceof Integer) {
                    editor.putInt(key, (Integer) value);
                } else if (value instanceof Long) {
                    editor.putLong(key, (Long) value);
                } else if (value instanceof Number) {
                    editor.putFloat(key, ((Number) value).floatValue());
                } else {
                    editor.putString(key, value.toString());
                }
            }
            // One apply writes the whole batch, so a parse error before it leaves nothing written.
            editor.apply();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    // A value stored under another type (e.g. an int read with getFloat) is converted.
    private static Object getStored(String key) {
        return getConfigurations().getAll().get(key);
    }

    public static String getString(String key, String defValue) {
        try {
            return getConfigurations().getString(key, defValue);
        } catch (ClassCastException e) {
            // The fallbacks run only when the key exists under another type; a missing key returns
            // defValue without an exception. For example, a stored int 5 comes back as "5".
            return String.valueOf(getStored(key));
        }
    }

    public static boolean getBoolean(String key, boolean defValue) {
        try {
            return getConfigurations().getBoolean(key, defValue);
        } catch (ClassCastException e) {
            // Only the text "true", in any case, gives true, so a stored number such as 1 reads as
            // false.
            return Boolean.parseBoolean(String.valueOf(getStored(key)));
        }
    }

    public static int getInt(String key, int defValue) {
        try {
            return getConfigurations().getInt(key, defValue);
        } catch (ClassCastException e) {
            return toNumber(getStored(key)).intValue();
        }
    }

    public static long getLong(String key, long defValue) {
        try {
            return getConfigurations().getLong(key, defValue);
        } catch (ClassCastException e) {
            return toNumber(getStored(key)).longValue();
        }
    }

    public static float getFloat(String key, float defValue) {
        try {
            return getConfigurations().getFloat(key, defValue);
        } catch (ClassCastException e) {
            return toNumber(getStored(key)).floatValue();
        }
    }

    private static Number toNumber(Object value) {
        // Text is parsed as a double, so "3.7" read with getInt gives 3; text that does not parse
        // throws NumberFormatException.
        return value instanceof Number ? (Number) value : Double.valueOf(String.valueOf(value));
    }

    public static void setString(String key, String value) {
        getConfigurations().edit().putString(key, value).apply();
    }

    public static void setBoolean(String key, boolean value) {
        getConfigurations().edit().putBoolean(key, value).apply();
    }

    public static void setInt(String key, int value) {
        getConfigurations().edit().putInt(key, value).apply();
    }

    public static void setLong(String key, long value) {
        getConfigurations().edit().putLong(key, value).apply();
    }

    public static void setFloat(String key, float value) {
        getConfigurations().edit().putFloat(key, value).apply();
    }
}
