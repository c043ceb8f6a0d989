package com.tencent.open.a;

import java.io.File;

/**
 * Stand-in for the Tencent open SDK's log settings (com.tencent.open.a.c; the open SDK's logger
 * is not served by any registry). Levels: 1 verbose, 2 debug, 4 info, 8 warn, 16 error, 32 assert.
 */
public class c {
	/** levels written to the log file: info, warn, error, assert */
	public static final int b = 4 | 8 | 16 | 32;
	/** the buffered lines are written at least this often (ms) */
	public static final long c = 10 * 1000L;
	/** the log folder, under the external storage or the app's files folder */
	public static final String d = "tencent" + File.separator + "opensdk_logs";
	/** the log files' suffix */
	public static final String e = ".log";
	/** the free external space (bytes) needed to keep the logs there */
	public static final long f = 8L * 1024 * 1024;
	/** buffered characters that make a write */
	public static final int g = 8 * 1024;
	/** the largest log file (bytes); the next lines go to a new file */
	public static final int h = 1024 * 1024;
	/** the date in the log files' names */
	public static final String i = "yy.MM.dd";
	/** the log files' name prefix */
	public static final String m = "opensdk";
	/** log files older than this (ms) are deleted */
	public static final long n = 7L * 24 * 60 * 60 * 1000;
}
