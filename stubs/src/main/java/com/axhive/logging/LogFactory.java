package com.axhive.logging;

import android.util.Log;

/**
 * Stub: a small replacement of the axhive logging library, writing to android.util.Log.
 */
public final class LogFactory {

	private static final Logger LOGGER = new Logger();

	public static Logger get() {
		return LOGGER;
	}

	public static final class Logger {
		public void e(Class<?> source, String message) {
			Log.e(source.getSimpleName(), message);
		}

		public void e(Class<?> source, String message, Throwable throwable) {
			Log.e(source.getSimpleName(), message, throwable);
		}
	}
}
