/*
 * Keeps string and boolean settings by key in one private preferences file, opened through the
 * application context; getInstance makes a new wrapper on each call, and every wrapper works on
 * that same file.
 */
package com.zenbefen.android.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's one preferences file, read and written by key.
 */
public class SharedPreferenceService {
    private final SharedPreferences sp;

    private SharedPreferenceService(Context context) {
        sp = context.getApplicationContext().getSharedPreferences("app_settings", Context.MODE_PRIVATE);
    }

    public static SharedPreferenceService getInstance(Context context) {
        return new SharedPreferenceService(context);
    }

    public String get(String key, String def) {
        return sp.getString(key, def);
    }

    public boolean get(String key, boolean def) {
        return sp.getBoolean(key, def);
    }

    public void put(String key, String value) {
        // apply writes to disk in the background, and a get made right after already sees the new
        // value.
        sp.edit().putString(key, value).apply();
    }

    public void put(String key, boolean value) {
        sp.edit().putBoolean(key, value).apply();
    }
}
