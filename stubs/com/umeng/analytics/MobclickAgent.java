package com.umeng.analytics;

import android.content.Context;
import android.util.Log;

import java.util.HashMap;

/**
 * Stand-in for the Umeng analytics service (MobclickAgent). It keeps the page sessions on the
 * device: onResume opens a session for the screen, onPause closes it; in debug mode both are
 * logged, the end with the session's length.
 */
public class MobclickAgent {
	private static final String TAG = "MobclickAgent";

	private static boolean debugMode;
	private static final HashMap<String, Long> sessions = new HashMap<String, Long>();

	public static void setDebugMode(boolean debug) {
		debugMode = debug;
	}

	public static synchronized void onResume(Context context) {
		String page = context.getClass().getName();
		sessions.put(page, System.currentTimeMillis());
		if (debugMode) {
			Log.d(TAG, "session start " + page);
		}
	}

	public static synchronized void onPause(Context context) {
		String page = context.getClass().getName();
		Long start = sessions.remove(page);
		if (start != null && debugMode) {
			Log.d(TAG, "session " + page + " " + (System.currentTimeMillis() - start) + " ms");
		}
	}
}
