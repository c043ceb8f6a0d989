/*
 * Wraps the preferences file YL_Channel_SY behind one lazily created process-wide instance. Every
 * save or remove goes through a single shared Editor and is committed at once, so the write
 * reaches storage before the method returns. Loads read straight from the same SharedPreferences.
 */
package com.dranolix.gamesdk.utils;

import android.content.Context;
import android.content.SharedPreferences;

public class AppSharedPreferences {

    public static String OTHER = "OTHER";

    private static AppSharedPreferences mInstance = null;

    protected SharedPreferences.Editor mEditor;
    protected SharedPreferences mSettings;

    private AppSharedPreferences(Context context) {
        // Mode 0 is Context.MODE_PRIVATE, keeping the file private to the app.
        mSettings = context.getSharedPreferences("YL_Channel_SY", 0);
        mEditor = mSettings.edit();
    }

    public static AppSharedPreferences getInstance(Context context) {
        if (mInstance == null) {
            synchronized (AppSharedPreferences.class) {
                if (mInstance == null) {
                    // Stores the application context so the singleton does not hold a caller's
                    // Activity. Later calls ignore their context argument.
                    mInstance = new AppSharedPreferences(context.getApplicationContext());
                }
            }
        }
        return mInstance;
    }

    /**
     * Clears every key in this preferences file, not only keys this class wrote.
     */
    public void clearKeys() {
        mEditor.clear();
        mEditor.commit();
    }

    public boolean contains(String key) {
        return mSettings.contains(key);
    }

    public boolean loadBooleanKey(String key, boolean def) {
        return mSettings.getBoolean(key, def);
    }

    public int loadIntKey(String key, int def) {
        return mSettings.getInt(key, def);
    }

    /**
     * Unlike the typed loaders, this takes no default: a missing key yields an empty string.
     */
    public String loadKey(String key) {
        return mSettings.getString(key, "");
    }

    public long loadLongKey(String key, long def) {
        return mSettings.getLong(key, def);
    }

    public void removeKey(String key) {
        mEditor.remove(key);
        mEditor.commit();
    }

    public void saveBooleanKey(String key, boolean value) {
        mEditor.putBoolean(key, value);
        mEditor.commit();
    }

    public void saveIntKey(String key, int value) {
        mEditor.putInt(key, value);
        mEditor.commit();
    }

    public void saveKey(String key, String value) {
        mEditor.putString(key, value);
        mEditor.commit();
    }

    public void saveLongKey(String key, long value) {
        mEditor.putLong(key, value);
        mEditor.commit();
    }
}
