/*
 * Looks up the context's default shared preferences once, at construction, and keeps them in a
 * final field.
 */
package storage;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

/**
 * Holds the context's default shared preferences.
 */
public class DataStore {

    private final SharedPreferences preferences;

    public DataStore(Context context) {
        preferences = PreferenceManager.getDefaultSharedPreferences(context);
    }
}
