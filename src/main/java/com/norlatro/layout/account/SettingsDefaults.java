/*
 * Seeds KeyValueStore2 with AES settings: the CBC/PKCS5 transformation, the algorithm name, UTF-8
 * as the text encoding, and two key and IV string pairs. initDefaults is static, so it needs no
 * getInstance call. Readers of these store keys only find values after it has run.
 */
package com.norlatro.layout.account;

import android.content.Context;

import com.norlatro.layout.util.KeyValueStore2;

public class SettingsDefaults {
	private static SettingsDefaults instance;
	private SettingsDefaults(){}
	public static SettingsDefaults getInstance(){
		if(instance == null){
			instance = new SettingsDefaults();
		}
		return instance;
	}
	
	public static void initDefaults(Context context){
		// Each put overwrites its key, so calling initDefaults again resets any changed values.
		KeyValueStore2.getInstance().put("String_CipherMode", "AES/CBC/PKCS5Padding");
		KeyValueStore2.getInstance().put("String_EncryptAlg", "AES");
		KeyValueStore2.getInstance().put("String_Encode", "UTF-8");
		KeyValueStore2.getInstance().put("String_VIPARA_Info", "e842bff6add2dd83");
		// Both IV strings are 16 characters, which as UTF-8 bytes matches the 16-byte IV that
		// AES/CBC requires.
		KeyValueStore2.getInstance().put("String_iv_key_Info", "1234567891234567");
		KeyValueStore2.getInstance().put("String_VIPARA_All", "VTuNdbVaL5nwyH0dXVnTGGCWZVtDmzki");
		KeyValueStore2.getInstance().put("String_iv_key_All", "7074208132464844");
	}

}
