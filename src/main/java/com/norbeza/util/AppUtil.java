package com.norbeza.util;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.PackageManager;

import java.text.SimpleDateFormat;
import java.util.Date;

public class AppUtil {

	/**
	 * The versionName of this app, or null when its package info cannot be found.
	 */
	public static String getVersion(Context context) {
		try {
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			return null;
		}
	}

	/**
	 * True while a task of the package holds an activity.
	 */
	public static boolean isAppRunning(Context context, String packageName) {
		ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		for (ActivityManager.RunningTaskInfo info : am.getRunningTasks(100)) {
			if (info.baseActivity != null && packageName.equals(info.baseActivity.getPackageName())) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Formats a time given in Unix seconds.
	 */
	public static String formatTime(long seconds) {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(seconds * 1000));
	}
}
