package com.tencent.open.a;

import android.util.Log;

/**
 * Stand-in for the Tencent open SDK's logcat tracer (com.tencent.open.a.e; the open SDK's logger
 * is not served by any registry): prints each log line to logcat.
 */
public class e {
	public static final e a = new e();

	public void b(int level, Thread thread, long time, String tag, String msg, Throwable throwable) {
		int priority = level == 1 ? Log.VERBOSE : level == 2 ? Log.DEBUG : level == 4 ? Log.INFO
				: level == 8 ? Log.WARN : level == 16 ? Log.ERROR : Log.ASSERT;
		Log.println(priority, tag, throwable == null ? msg : msg + '\n' + Log.getStackTraceString(throwable));
	}
}
