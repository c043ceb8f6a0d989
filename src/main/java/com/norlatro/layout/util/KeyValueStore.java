package com.norlatro.layout.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * SDK 本地标记（SharedPreferences）
 */
public class KeyValueStore {

    private static final String SettingFile = "NorlaTroSDK_KeyValue";
    private static KeyValueStore instance;
    private SharedPreferences mSettings;

    private KeyValueStore(Context context) {
        mSettings = context.getSharedPreferences(SettingFile, Context.MODE_PRIVATE);
    }

    public static synchronized KeyValueStore getInstance(Context context) {
        if (instance == null) {
            instance = new KeyValueStore(context.getApplicationContext());
        }
        return instance;
    }

    public boolean loadBooleanKey(String key, boolean defValue) {
        return mSettings.getBoolean(key, defValue);
    }

    public void saveBooleanKey(String key, boolean value) {
        mSettings.edit().putBoolean(key, value).commit();
    }
}
