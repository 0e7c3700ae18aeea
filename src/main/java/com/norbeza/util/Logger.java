/*
 * Writes log lines at debug, info and error level under the one tag "guess".
 */
package com.norbeza.util;

import android.util.Log;

public class Logger {
	private static final String TAG = "guess";

	public static void log(String msg) {
		Log.d(TAG, msg);
	}

	public static void info(String msg) {
		Log.i(TAG, msg);
	}

	public static void error(String msg) {
		Log.e(TAG, msg);
	}
}
