/*
 * Wraps android.util.Log with a tag fixed per instance. The class argument only supplies the
 * default tag and is not kept.
 */
package galnofen.android.util;

import android.util.Log;

/**
 * android.util.Log under one tag, the class's simple name unless one is given.
 */
public class Logger {

	private final String tag;

	public Logger(Class<?> type) {
		this(type, type.getSimpleName());
	}

	public Logger(Class<?> type, String tag) {
		this.tag = tag;
	}

	public void d(String message) {
		Log.d(tag, message);
	}

	public void d(Throwable throwable) {
		// A throwable without a message logs the text null, followed by its stack trace.
		Log.d(tag, String.valueOf(throwable.getMessage()), throwable);
	}

	public void e(String message) {
		Log.e(tag, message);
	}

	public void e(Throwable throwable) {
		Log.e(tag, String.valueOf(throwable.getMessage()), throwable);
	}

	public void w(String event, String message) {
		Log.w(tag, event + ": " + message);
	}

}
