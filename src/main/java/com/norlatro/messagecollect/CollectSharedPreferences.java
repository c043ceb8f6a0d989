package com.norlatro.messagecollect;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 数据采集的本地记录
 */
public class CollectSharedPreferences {

    private static final String SettingFile = "NorlaTroSDK_Collect";
    /** 首次激活时间（毫秒） */
    public static final String APP_ACTIVE_FIRST_TIME = "APP_ACTIVE_FIRST_TIME";
    private static CollectSharedPreferences mInstance;
    private SharedPreferences mSettings;

    private CollectSharedPreferences(Context context) {
        mSettings = context.getSharedPreferences(SettingFile, Context.MODE_PRIVATE);
    }

    public static synchronized CollectSharedPreferences getInstance(Context context) {
        if (mInstance == null) {
            mInstance = new CollectSharedPreferences(context.getApplicationContext());
        }
        return mInstance;
    }

    public long loadLongKey(String key, long defValue) {
        return mSettings.getLong(key, defValue);
    }

    public void saveLongKey(String key, long value) {
        mSettings.edit().putLong(key, value).commit();
    }
}
