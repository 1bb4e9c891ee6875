/*
 * Reads and writes boolean flags in one private preferences file, opening it through the given
 * context on every call.
 */
package prefs;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Boolean flags kept in the app's own preferences file.
 */
public class PrefUtils {

    public static final String KEY_SEARCH_CLOSED = "search_closed";
    private static final String PREF_FILE = "app_prefs";

    public static boolean getBoolean(String key, boolean defaultValue, Context context) {
        return preferences(context).getBoolean(key, defaultValue);
    }

    public static void putBoolean(String key, boolean value, Context context) {
        // apply() updates the in-memory copy at once and writes to disk in the background, so a
        // following getBoolean already sees the new value.
        preferences(context).edit().putBoolean(key, value).apply();
    }

    private static SharedPreferences preferences(Context context) {
        return context.getSharedPreferences(PREF_FILE, Context.MODE_PRIVATE);
    }
}
