/*
 * Process-wide wrapper over the NorlaTroSDK_Channel_SY preferences file, created once from the
 * application context. The constructor makes one editor that every save, remove and clear call
 * shares, and each call commits synchronously before returning. The public string fields name
 * entries that other code stores here.
 */
package com.norlatro.layout.account;

import android.content.Context;
import android.content.SharedPreferences;

public class SettingsStore {
	private static SettingsStore instance = null;
	
	private Context mContext;
	private SharedPreferences mSettings;
	private SharedPreferences.Editor mEditor;

	private static final String SettingFile = "NorlaTroSDK_Channel_SY";
	public static final String sourceIdKey = "SOURCEID";
	public static final String introductionKey = "INTRODUCTION";
	/**
	 * This is a channel value, not a key name like the fields around it.
	 */
	public static String defaultChannelValue = "OTHER";
	public static String lastLoginNameKey = "LAST_LGOIN_NAME";
	public static String isAutoLoginKey = "IS_AUTO_LOGIN";
	public static String appResourceInitStatusKey = "APP_RESOURCE_INIT_STATUS";
	public static String requestPermissionStatusKey = "REQUEST_PERMISSION_STATUS";
	public static String requestFloatStatusKey = "REQUEST_FLOAT_STATUS";
	public static String lastSelectServerRoleKey = "LAST_SELECT_SERVER_ROLE";
	public static String agreePersonalInfoGuideKey = "AGREE_PERSONAL_INFO_GUIDE";//是否同意隐私协议
	private SettingsStore(Context context) {
		this.mContext = context;
		this.mSettings = mContext.getSharedPreferences(SettingFile, 0);
		this.mEditor = this.mSettings.edit();
	}
	
	/**
	 * Only the first call's Context is used, reduced to the application context. Later calls
	 * ignore their argument.
	 */
	public static  SettingsStore getInstance(Context context) {

		if (instance == null)
		{
			synchronized(SettingsStore.class) {
				if (instance == null)
					instance = new SettingsStore(context.getApplicationContext());
			}
		} 
		
		return instance;
	}
	
	public boolean contains( String key) {
		return mSettings.contains(key);
	}
	
	/**
	 * A missing key returns "". SharedPreferences throws ClassCastException if the key holds a
	 * non-string value.
	 */
	public String loadKey(String key)
    {
        String res = mSettings.getString(key, "");
		return res;
    }
	public void saveKey(String key, String value)
    {
        mEditor.putString(key, value);
        mEditor.commit();
        
    }
    	
	public void removeKey(String key) {
		mEditor.remove(key);
		mEditor.commit();
	}
	
	/**
	 * Removes every entry in the file, including the login name, auto-login flag and privacy
	 * consent flag stored under the keys above.
	 */
	public void clearkeys() {
		mEditor.clear();
		mEditor.commit();
	}	
	
	/**
	 * defaultValue is returned only when the key is absent.
	 */
	public boolean loadBooleanKey(String key, boolean defaultValue)
    {
        boolean res = mSettings.getBoolean(key, defaultValue);
      
        return res;
    }
    
    public void saveBooleanKey(String key, boolean value)
    {
        mEditor.putBoolean(key, value);
        mEditor.commit();
        
    }
    
    public int loadIntKey(String key, int defaultValue)
    {
        int res = mSettings.getInt(key, defaultValue);
        
        return res;
    }
    
    public void saveIntKey(String key, int value)
    {
        mEditor.putInt(key, value);
        mEditor.commit();
        
    }
    
    public long loadLongKey(String key, long defaultValue)
    {
        long res = mSettings.getLong(key, defaultValue);
        
        return res;
    }

    public void saveLongKey(String key, long value)
    {
        mEditor.putLong(key, value);
        mEditor.commit();
        
    }

}
