/*
 * Wraps one SharedPreferences file named "quick_sp" behind a singleton. The first getInstance call
 * binds the file through the application context, and save and the getters all read and write that
 * one cached handle.
 */
package com.lanritra.quickchannel;

import android.content.Context;
import android.content.SharedPreferences;

public class SpUtil {
    private static SpUtil instace = new SpUtil();
    private static SharedPreferences mSp = null;
    private static final String SP = "quick_sp";

    private SpUtil() {

    }

    /**
     * Only the first call's context is used; after mSp is set, the passed context is ignored. Mode
     * 0 is Context.MODE_PRIVATE.
     */
    public static SpUtil getInstance(Context context) {
        if (null == SpUtil.mSp) {
            SpUtil.mSp = context.getApplicationContext().getSharedPreferences(SP, 0);
        }
        return SpUtil.instace;
    }

    /**
     * Only String, Boolean and Integer values are written; any other type, or null, is ignored
     * without an error. commit writes synchronously, so the value is on disk when save returns.
     */
    public void save(String key, Object value) {
        if (value instanceof String) {
            mSp.edit().putString(key, (String) value).commit();
        } else if (value instanceof Boolean) {
            mSp.edit().putBoolean(key, (Boolean) value).commit();
        } else if (value instanceof Integer) {
            mSp.edit().putInt(key, (Integer) value).commit();
        }
    }

    public String getString(String key, String defaultVal) {
        return mSp.getString(key, defaultVal);
    }

    public boolean getBoolean(String key, boolean defaultVal) {
        boolean variable = mSp.getBoolean(key, defaultVal);
        return variable;
    }

    public int getInt(String key, int defaultVal) {
        return mSp.getInt(key, defaultVal);
    }

}
