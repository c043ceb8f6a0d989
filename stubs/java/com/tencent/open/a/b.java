package com.tencent.open.a;

import java.io.File;
import java.io.FilenameFilter;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Date;
import java.util.Locale;

/**
 * Stand-in for the Tencent open SDK's log file settings (com.tencent.open.a.b; the open SDK's
 * logger is not served by any registry): where the log files go, how they are named and split,
 * and how long they are kept.
 */
public class b {
	final File dir;
	final String name;
	final int bufferSize;
	final int maxFileSize;
	final long flushInterval;
	final String datePattern;
	final int maxFiles;
	final String suffix;
	final long keepPeriod;

	public b(File dir, String name, int bufferSize, int maxFileSize, long flushInterval, String datePattern,
			int maxFiles, String suffix, long keepPeriod) {
		this.dir = dir;
		this.name = name;
		this.bufferSize = bufferSize;
		this.maxFileSize = maxFileSize;
		this.flushInterval = flushInterval;
		this.datePattern = datePattern;
		this.maxFiles = maxFiles;
		this.suffix = suffix;
		this.keepPeriod = keepPeriod;
	}

	/** The file to append to at the given time: name.date.N.suffix, the first N whose file is not full. */
	File a(long time) {
		String base = name + "." + new SimpleDateFormat(datePattern, Locale.US).format(new Date(time)) + ".";
		File file;
		int index = 0;
		do {
			file = new File(dir, base + index++ + suffix);
		} while (file.length() >= maxFileSize);
		return file;
	}

	/** Deletes the log files older than the keep period and the oldest beyond maxFiles. */
	void a() {
		File[] files = dir.listFiles(new FilenameFilter() {
			@Override
			public boolean accept(File folder, String fileName) {
				return fileName.startsWith(name + ".") && fileName.endsWith(suffix);
			}
		});
		if (files == null) {
			return;
		}
		Arrays.sort(files, new Comparator<File>() {
			@Override
			public int compare(File x, File y) {
				return Long.compare(y.lastModified(), x.lastModified());
			}
		});
		long now = System.currentTimeMillis();
		for (int k = 0; k < files.length; k++) {
			if (k >= maxFiles || now - files[k].lastModified() > keepPeriod) {
				files[k].delete();
			}
		}
	}
}
