package com.tencent.open.utils;

import android.content.Context;
import android.os.Build;

import java.io.File;

/**
 * Stand-in for the Tencent open SDK's utils.e (the open SDK is not served by any registry): what
 * the logger needs of the running app.
 */
public class e {

	/** The running application, as ActivityThread knows it; null before it exists. */
	private static Context a() {
		try {
			return (Context) Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null);
		} catch (Exception ex) {
			return null;
		}
	}

	/** The app and device line put at the top of the log, or "" without an app. */
	public static String b() {
		Context context = a();
		if (context == null) {
			return "";
		}
		return "PACKAGE:" + context.getPackageName() + " MODEL:" + Build.MODEL + " ANDROID:" + Build.VERSION.RELEASE
				+ " API:" + Build.VERSION.SDK_INT;
	}

	/** The app's files folder (null without an app). */
	public static File c() {
		Context context = a();
		return context == null ? null : context.getFilesDir();
	}
}
