/*
 * Stores patch bookkeeping in one private SharedPreferences file, named by SettingFile, behind a
 * process-wide singleton that offers typed load and save calls. Every write goes through one
 * Editor that is created with the instance and committed synchronously right away, so the next
 * load sees the new value. The key constants name the entries for patch SDK version, build,
 * current path and update status.
 */
package com.norlatro.hotupdata;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

public class FixSharedPreferences {
    public final static String SettingFile = "MixFixInfo";
    public final static String PATCH_VERSION_SDK_UPDATA = "patch_version_sdk_updata";
    public final static String PATCH_VERSION_BUILD = "patch_version_build";
    public final static String PATCH_PATH_NOW = "patch_path_now";
    public final static String PATCH_PATH_STATUS = "patch_path_updata_status";
    protected SharedPreferences mSettings;
    /**
     * Shared by every save, remove and clear call; each one stages its change here and commits it
     * at once.
     */
    protected SharedPreferences.Editor mEditor;
    private static FixSharedPreferences mInstance;
    private FixSharedPreferences(Context context)
    {
        mSettings = context.getSharedPreferences(SettingFile,Context.MODE_PRIVATE);
        mEditor = mSettings.edit();
    }
    /**
     * Only the Context from the first call is used; later calls get the same instance whatever
     * context they pass.
     */
    public static FixSharedPreferences getInstance(Context context)
    {
        if (mInstance==null)
        {
            synchronized (FixSharedPreferences.class)
            {
                if (mInstance==null)
                {
                    mInstance = new FixSharedPreferences(context);
                }
            }
        }
        return mInstance;
    }
    public void clearkeys( )
    {
        // Clear followed by commit removes every key in MixFixInfo, not just the patch keys.
        mEditor.clear();
        mEditor.commit();
    }
    public boolean contains( String key )
    {
        return mSettings.contains(key);
    }
    public boolean loadBooleanKey(String key, boolean ds)
    {
        return mSettings.getBoolean(key,ds);
    }
    public int loadIntKey(String key, int ds)
    {
        return mSettings.getInt(key,ds);
    }
    /**
     * Both branches read the same key with an empty default, so a missing key and a stored empty
     * string both come back as an empty string.
     */
    public String loadKey(String key)
    {
        if (TextUtils.isEmpty(mSettings.getString(key, "")))
        {
            return  mSettings.getString(key, "");
        }
        else
        {
            return mSettings.getString(key, "");
        }
    }
    public long  loadLongKey(String key, long ds)
    {
        return mSettings.getLong(key,ds);
    }
    public void removeKey( String key )
    {
        mEditor.remove(key);
        mEditor.commit();
    }

    public void saveBooleanKey(String key, boolean bKey)
    {
         mEditor.putBoolean(key, bKey);
          mEditor.commit();
    }
    public void saveIntKey(String key, int bKey)
    {
         mEditor.putInt(key, bKey);
         mEditor.commit();
    }
    public void saveKey(String key, String value)
    {
         mEditor.putString(key,value);
         mEditor.commit();
    }
    public void saveLongKey(String key, long bKey)
    {
         mEditor.putLong(key, bKey);
         mEditor.commit();
    }
}
