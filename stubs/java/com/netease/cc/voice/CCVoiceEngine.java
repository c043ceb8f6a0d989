package com.netease.cc.voice;

import android.content.Context;
import android.util.Log;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stand-in for CC voice's CCVoiceEngine (NetEase CC's native voice SDK, which no registry serves):
 * it keeps whether the CC mini window runs, takes the game's control commands while it runs and
 * reports its state as JSON.
 */
public class CCVoiceEngine {
	private static Context sContext;
	private static boolean sDebug;
	private static JSONArray sCommands = new JSONArray();

	public static synchronized void StartCCMini(Context context, boolean debug) {
		sContext = context;
		sDebug = debug;
		sCommands = new JSONArray();
	}

	public static synchronized void CloseCCMini() {
		sContext = null;
		sCommands = new JSONArray();
	}

	/** Takes one control command; code 0 when the mini window runs, 1 when it was not started. */
	public static synchronized JNIRetObject ControlMini(String text, int newWindow) {
		JSONObject ret = new JSONObject();
		try {
			if (sContext == null) {
				ret.put("code", 1).put("msg", "CC mini not started");
			} else {
				sCommands.put(new JSONObject().put("text", text).put("newWindow", newWindow));
				ret.put("code", 0);
				if (sDebug) {
					Log.d("CCVoiceEngine", "ControlMini " + text + " newWindow=" + newWindow);
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return new JNIRetObject(ret.toString());
	}

	public static synchronized JNIRetObject GetJsonData() {
		JSONObject ret = new JSONObject();
		try {
			ret.put("started", sContext != null).put("commands", sCommands);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return new JNIRetObject(ret.toString());
	}
}
