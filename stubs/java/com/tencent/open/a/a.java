package com.tencent.open.a;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.io.Writer;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Stand-in for the Tencent open SDK's file logger (com.tencent.open.a.a; the open SDK's logger is
 * not served by any registry): it formats each line, buffers the lines and appends them to the
 * log file that its settings ({@link b}) name.
 */
public class a {
	private final b config;
	private final StringBuilder buffer = new StringBuilder();
	private final SimpleDateFormat timeFormat = new SimpleDateFormat("yy-MM-dd HH:mm:ss.SSS", Locale.US);
	private long lastWrite = System.currentTimeMillis();
	private boolean closed = false;

	public a(b config) {
		this.config = config;
		config.a();
	}

	/** Adds one line (time|level|thread|tag|message, then the stack trace if any). */
	public synchronized void b(int level, Thread thread, long time, String tag, String msg, Throwable throwable) {
		if (closed) {
			return;
		}
		buffer.append(timeFormat.format(new Date(time))).append('|').append(levelName(level)).append('|')
				.append(thread.getName()).append('|').append(tag).append('|').append(msg).append('\n');
		if (throwable != null) {
			StringWriter trace = new StringWriter();
			throwable.printStackTrace(new PrintWriter(trace));
			buffer.append(trace);
		}
		if (buffer.length() >= config.bufferSize || time - lastWrite >= config.flushInterval) {
			a();
		}
	}

	/** Writes the buffered lines to the log file. */
	public synchronized void a() {
		lastWrite = System.currentTimeMillis();
		if (buffer.length() == 0) {
			return;
		}
		config.dir.mkdirs();
		try (Writer out = new OutputStreamWriter(new FileOutputStream(config.a(lastWrite), true), "UTF-8")) {
			out.write(buffer.toString());
		} catch (IOException e) {
			e.printStackTrace();
		}
		buffer.setLength(0);
	}

	/** Writes what is left and stops logging. */
	public synchronized void b() {
		a();
		closed = true;
	}

	private static String levelName(int level) {
		switch (level) {
			case 1: return "V";
			case 2: return "D";
			case 4: return "I";
			case 8: return "W";
			case 16: return "E";
			default: return "A";
		}
	}
}
