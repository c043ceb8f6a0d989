/*
 * Routes log messages to logcat and to a daily file according to two flags in SwitchConfig2, and
 * sets those flags from keys in the YL-CsdkPramsConfig.ini asset through FileUtil. Each output
 * method first replaces a null or empty message with an empty string. It then writes to logcat
 * when onlineLogEnabled is set and appends through FileUtil.writeCharToLogFile when
 * sdcardLogEnabled is set; the two checks are independent.
 */
package com.lanritra.basicprj.utils;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.lanritra.basicprj.common.CsdkContants;
import com.lanritra.basicprj.common.SwitchConfig2;

public class LogUtil {
	public static final String TAG = "csdk_log";

	@Deprecated
	public static void initLog(Context context){
		try {
			String CSDK_LOGCAT_SWITCH = FileUtil.getStrConfigFassets(context,
					"CSDK_LOGCAT_SWITCH");
			// Only the exact strings true or false change the flag and store it in ChannelPrefs; a
			// missing key (null) or any other value leaves both unchanged.
			if("false".equals(CSDK_LOGCAT_SWITCH) || "true".equals(CSDK_LOGCAT_SWITCH)) {
				SwitchConfig2.onlineLogEnabled = Boolean.parseBoolean(CSDK_LOGCAT_SWITCH);
				ChannelPrefs.getInstance(context).putBoolean(CsdkContants.LOG_SWITCH_ONLINE_KEY,SwitchConfig2.onlineLogEnabled);
			}
		} catch (Exception e) {}
	}


	private static void loadLogSwitches(Context context) {
		try {
			String channelLog = FileUtil.getStrConfigFassets(context, "CHANNEL_LOG");
			// A missing CHANNEL_LOG key defaults to false; Boolean.parseBoolean accepts true in
			// any letter case and treats everything else as false.
			if (null == channelLog) {
				channelLog = "false";
			}
			SwitchConfig2.onlineLogEnabled = Boolean.parseBoolean(channelLog);
		} catch (Exception e) {
			SwitchConfig2.onlineLogEnabled = Boolean.parseBoolean("false");
		}

		// The same rule applies to CHANNEL_SDCARD_LOG, which gates the file output.
		try {
			String CHANNEL_SDCARD_LOG = FileUtil.getStrConfigFassets(context,"CHANNEL_SDCARD_LOG");

			if(null == CHANNEL_SDCARD_LOG) {
				CHANNEL_SDCARD_LOG = "false";
			}
			SwitchConfig2.sdcardLogEnabled = Boolean.parseBoolean(CHANNEL_SDCARD_LOG);
		} catch (Exception e) {
			SwitchConfig2.sdcardLogEnabled = Boolean.parseBoolean("false");
		}
	}

	public static void e(String msg) {
		if (TextUtils.isEmpty(msg)){
			msg = "";
		}
		if(SwitchConfig2.onlineLogEnabled) {
			// Each line wraps the Utils.isMainThread result and the message in brackets; for
			// example, msg x gives ----【<isMainThread result>】【x】----.
			Log.e(TAG, "----【" + Utils.isMainThread() + "】【" + msg + "】----");
		}
		if(SwitchConfig2.sdcardLogEnabled){
			// The file write runs synchronously on the caller's thread with the label eData; i, d
			// and w use iData, dData and wData.
			FileUtil.writeCharToLogFile("eData", msg);
		}
	}

	public static void i(String msg) {
		if (TextUtils.isEmpty(msg)){
			msg = "";
		}
		if(SwitchConfig2.onlineLogEnabled) {
			Log.i(TAG, "----【" + Utils.isMainThread() + "】【" + msg + "】----");
		}
		if(SwitchConfig2.sdcardLogEnabled){
			FileUtil.writeCharToLogFile("iData", msg);
		}
	}

	public static void d(String msg) {
		if (TextUtils.isEmpty(msg)){
			msg = "";
		}
		if(SwitchConfig2.onlineLogEnabled) {
			Log.d(TAG, "----【" + Utils.isMainThread() + "】【" + msg + "】----");
		}
		if(SwitchConfig2.sdcardLogEnabled){
			FileUtil.writeCharToLogFile("dData", msg);
		}
	}

	/**
	 * The tag replaces csdk_log only in logcat; the file line still uses the dData label and does
	 * not include the tag.
	 */
	public static void d(String tag, String msg) {
		if (TextUtils.isEmpty(msg)){
			msg = "";
		}
		if(SwitchConfig2.onlineLogEnabled) {
			Log.d(tag, "----【" + Utils.isMainThread() + "】【" + msg + "】----");
		}
		if(SwitchConfig2.sdcardLogEnabled){
			FileUtil.writeCharToLogFile("dData", msg);
		}
	}

	public static void w(String msg) {
		if (TextUtils.isEmpty(msg)){
			msg = "";
		}
		if(SwitchConfig2.onlineLogEnabled) {
			Log.w(TAG, "----【" + Utils.isMainThread() + "】【" + msg + "】----");
		}
		if(SwitchConfig2.sdcardLogEnabled){
			FileUtil.writeCharToLogFile("wData", msg);
		}
	}
}
