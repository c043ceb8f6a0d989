package com.lanritra.basicprj.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * CSDK 的本地缓存（日志开关、推广参数等）
 */
public class ChannelPrefs {

    /** 渠道其他参数（other）的缓存键 */
    public static String defaultChannel = "defaultChannel";

    private static final String SP_NAME = "csdk_channel_prefs";

    private final SharedPreferences sp;

    private ChannelPrefs(Context context) {
        sp = context.getApplicationContext().getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
    }

    public static ChannelPrefs getInstance(Context context) {
        return new ChannelPrefs(context);
    }

    public boolean getBoolean(String key, boolean defValue) {
        return sp.getBoolean(key, defValue);
    }

    public void putBoolean(String key, boolean value) {
        sp.edit().putBoolean(key, value).apply();
    }

    public String getString(String key) {
        return sp.getString(key, "");
    }

    public void putString(String key, String value) {
        sp.edit().putString(key, value).apply();
    }
}
