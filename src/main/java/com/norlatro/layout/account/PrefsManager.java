/*
 * Process-wide holder for one SharedPreferences file. Writers take a Context, reopen the file
 * through getEditor and commit synchronously. Readers take only a key and use the prefs reference
 * left by the most recent getEditor call, so reads before any write or clearAll return the
 * defaults. getString also rewrites https values to http when RuntimeFlags.PROTOCOL_MODE is 2.
 */
package com.norlatro.layout.account;

import android.content.Context;
import android.content.SharedPreferences;

public class PrefsManager {
	private static PrefsManager instance;
	SharedPreferences prefs;

	private PrefsManager() {}

	public static PrefsManager getInstance() {
		if(instance == null)
			instance = new PrefsManager();
		return instance;
	}

	/**
	 * Storing prefs here is what makes the getters work, since they have no Context of their own.
	 */
	public SharedPreferences.Editor getEditor(Context context) {
		prefs = context.getSharedPreferences("norlatro_Shared191205DB_interface", 0);
		SharedPreferences.Editor editor = prefs.edit();
		return editor;
	}

	public void putString(Context context, String key, String value) {
		SharedPreferences.Editor editor = getEditor(context);
		editor.putString(key, value);
		editor.commit();
	}

	public void putInt(Context context, String key, int value) {
		SharedPreferences.Editor editor = getEditor(context);
		editor.putInt(key, value);
		editor.commit();
	}

	public void putBoolean(Context context, String key, boolean value) {
		SharedPreferences.Editor editor = getEditor(context);
		editor.putBoolean(key, value);
		editor.commit();
	}

	/**
	 * A missing key gives "default".
	 */
	public String getString(String key) {
		if(prefs != null) {
			if(com.norlatro.layout.constant.RuntimeFlags.PROTOCOL_MODE == 2){
				String value = prefs.getString(key, "default");
				if(value.toLowerCase().startsWith("https://")){
					return "http://"+value.substring("https://".length());
				}else {
					return prefs.getString(key, "default");
				}
			}else {
				return prefs.getString(key, "default");
			}
		}
		return "default";
	}

	public int getInteger(String key) {
		if(prefs != null) {
			// -123 is the marker for a missing key or for prefs not yet loaded.
			return prefs.getInt(key, -123);
		}
		return -123;
	}

	public boolean getBoolean(String key) {
		if(prefs != null) {
			return prefs.getBoolean(key, false);
		}
		return false;
	}

	public void clearAll(Context context) {
		SharedPreferences.Editor editor = getEditor(context);
		editor.clear();
		editor.commit();
	}


}
