/*
 * Wraps the default SharedPreferences in one shared instance: getInstance loads the preferences
 * and an editor into static fields on its first call, and every getter and setter then uses those
 * fields. Each setter writes one key and applies it at once.
 */
package app.map.parser;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

public class PrefsManager {
    public static final PrefsManager instance = new PrefsManager();

    public static SharedPreferences prefs, preferences;
    public static SharedPreferences.Editor editor;

    /**
     * Must run before any getter or setter, since they read the static fields filled here; later
     * calls ignore their context and return the same instance.
     */
    public static PrefsManager getInstance(Context context) {
        if (prefs == null) {
            preferences = prefs = PreferenceManager.getDefaultSharedPreferences(context);
            editor = prefs.edit();
        }

        return instance;
    }

    /**
     * apply() updates the in-memory values at once and writes to disk asynchronously, so a getter
     * called right after sees the new value.
     */
    public void setFloat(String key, float value) {
        editor.putFloat(key, value);
        editor.apply();
    }

    public void setInt(String key, int value) {
        editor.putInt(key, value);
        editor.apply();
    }

    public void setLong(String key, long value) {
        editor.putLong(key, value);
        editor.apply();
    }

    public void setString(String key, String value) {
        editor.putString(key, value);
        editor.apply();
    }

    public void setBoolean(String key, boolean value) {
        editor.putBoolean(key, value);
        editor.apply();
    }

    /**
     * Missing keys read as false, 0 or the empty string, depending on the getter.
     */
    public boolean getBoolean(String key) {
        return prefs.getBoolean(key, false);
    }

    public float getFloat(String key) {
        return prefs.getFloat(key, 0f);
    }

    public int getInt(String key) {
        return prefs.getInt(key, 0);
    }

    public long getLong(String key) {
        return prefs.getLong(key, 0);
    }

    public String getString(String key) {
        return prefs.getString(key, "");
    }
}
