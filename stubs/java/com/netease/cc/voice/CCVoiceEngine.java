package com.netease.cc.voice;

import android.app.Activity;
import android.content.Context;
import android.util.Log;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stand-in for CC voice's CCVoiceEngine (NetEase CC's native voice SDK, which no registry serves):
 * it shows the CC mini window (a small label over the game's activity) between start and close,
 * takes the game's control commands while it runs (the window shows the last one) and reports its
 * state as JSON.
 */
public class CCVoiceEngine {
	private static Context sContext;
	private static boolean sDebug;
	private static JSONArray sCommands = new JSONArray();
	private static TextView sWindow;

	public static synchronized void StartCCMini(Context context, boolean debug) {
		CloseCCMini();
		sContext = context;
		sDebug = debug;
		sCommands = new JSONArray();
		if (context instanceof Activity) {
			final Activity activity = (Activity) context;
			final TextView window = new TextView(activity);
			window.setText("CC");
			sWindow = window;
			activity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					activity.addContentView(window, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
							ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END));
				}
			});
		}
	}

	public static synchronized void CloseCCMini() {
		if (sWindow != null) {
			final TextView window = sWindow;
			window.post(new Runnable() {
				@Override
				public void run() {
					if (window.getParent() != null) {
						((ViewGroup) window.getParent()).removeView(window);
					}
				}
			});
			sWindow = null;
		}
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
				if (sWindow != null) {
					final TextView window = sWindow;
					final String label = "CC: " + text;
					window.post(new Runnable() {
						@Override
						public void run() {
							window.setText(label);
						}
					});
				}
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
