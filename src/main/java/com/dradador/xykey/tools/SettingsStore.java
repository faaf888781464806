/*
 * Wraps one private SharedPreferences file of the given name for reading and writing booleans;
 * apply() saves in the background, while a later getBoolean() on the same file already sees the
 * new value.
 */
package com.dradador.xykey.tools;

import android.content.Context;
import android.content.SharedPreferences;

/** The settings of one name, kept in SharedPreferences; a flag never set is false. */
public class SettingsStore {
    private final SharedPreferences preferences;

    public SettingsStore(Context context, String name) {
        preferences = context.getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    public boolean getBoolean(String key) {
        return preferences.getBoolean(key, false);
    }

    public void putBoolean(String key, boolean value) {
        preferences.edit().putBoolean(key, value).apply();
    }
}
