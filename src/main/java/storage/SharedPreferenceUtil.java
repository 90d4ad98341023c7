/*
 * Static wrapper over one private SharedPreferences file named "ShayriApp". init must run before
 * any other method, or the static field is still null and every call throws NullPointerException.
 */
package storage;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's stored values, in one SharedPreferences file. ShayriApp hands it the context at start.
 */
public class SharedPreferenceUtil {

    private static SharedPreferences preferences;

    public static void init(Context context) {
        preferences = context.getSharedPreferences("ShayriApp", Context.MODE_PRIVATE);
    }

    public static boolean contains(String key) {
        return preferences.contains(key);
    }

    public static boolean getBoolean(String key, boolean defValue) {
        return preferences.getBoolean(key, defValue);
    }

    public static String getString(String key, String defValue) {
        return preferences.getString(key, defValue);
    }

    /**
     * A key written with one type and read with a different getter throws ClassCastException.
     */
    public static int getInt(String key, int defValue) {
        return preferences.getInt(key, defValue);
    }

    public static void putValue(String key, String value) {
        // apply updates the in-memory values at once and writes to disk in the background, so a
        // read right after sees the new value.
        preferences.edit().putString(key, value).apply();
    }

    public static void putValue(String key, int value) {
        preferences.edit().putInt(key, value).apply();
    }

    public static void putValue(String key, boolean value) {
        preferences.edit().putBoolean(key, value).apply();
    }
}
