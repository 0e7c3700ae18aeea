package com.umeng.update;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

/**
 * Stand-in for the Umeng update service (UmengUpdateAgent). The newest published version is the
 * setting "umeng.update.version" (Java system property) with its log in "umeng.update.log";
 * a check compares it with the app's versionName and answers the listener on the main thread
 * (Yes when newer, otherwise No; No when the setting is absent). startDownload stands in for the
 * download and only logs it.
 */
public class UmengUpdateAgent {
	private static final String TAG = "UmengUpdateAgent";

	private static UmengUpdateListener listener;
	// Kept as set; this stand-in has no dialog of its own, the listener always gets the answer.
	private static boolean autoPopup = true;

	public static void setUpdateListener(UmengUpdateListener updateListener) {
		listener = updateListener;
	}

	public static void setUpdateAutoPopup(boolean popup) {
		autoPopup = popup;
	}

	public static void update(Context context) {
		check(context);
	}

	public static void forceUpdate(Context context) {
		check(context);
	}

	public static void startDownload(Context context, UpdateResponse response) {
		Log.i(TAG, "download of version " + response.version + " for " + context.getPackageName());
	}

	private static void check(Context context) {
		String current = null;
		try {
			current = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
		}
		final UpdateResponse response = new UpdateResponse();
		response.version = System.getProperty("umeng.update.version");
		response.updateLog = System.getProperty("umeng.update.log", "");
		final int status = response.version != null && isNewer(response.version, current)
				? UpdateStatus.Yes : UpdateStatus.No;
		// Answered later on the main thread, so a listener set right after the call gets it; the
		// setting "umeng.update.delay" (ms, default 0) makes the answer as late as a slow network's.
		new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
			public void run() {
				if (listener != null) {
					listener.onUpdateReturned(status, status == UpdateStatus.Yes ? response : null);
				}
			}
		}, Long.getLong("umeng.update.delay", 0));
	}

	/**
	 * Compares dotted versions part by part as numbers; a missing current version is older.
	 */
	static boolean isNewer(String latest, String current) {
		if (current == null) {
			return true;
		}
		String[] a = latest.split("\\.");
		String[] b = current.split("\\.");
		for (int i = 0; i < Math.max(a.length, b.length); i++) {
			int x = i < a.length ? number(a[i]) : 0;
			int y = i < b.length ? number(b[i]) : 0;
			if (x != y) {
				return x > y;
			}
		}
		return false;
	}

	private static int number(String part) {
		int n = 0;
		for (int i = 0; i < part.length() && Character.isDigit(part.charAt(i)) && n < 100000000; i++) {
			n = n * 10 + (part.charAt(i) - '0');
		}
		return n;
	}
}
