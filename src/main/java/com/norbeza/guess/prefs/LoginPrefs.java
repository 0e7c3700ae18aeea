/*
 * Reads, writes and clears the auto-login provider type kept in the LOGIN_INFO preferences, where
 * -1 stands for no automatic login.
 */
package com.norbeza.guess.prefs;

import android.content.Context;
import android.content.SharedPreferences;

import com.norbeza.openApiHelper.OpenApiHelper;

public class LoginPrefs {

	public static int getAutoLoginType(Context context){
		String name = "LOGIN_INFO";
		SharedPreferences sp = context.getSharedPreferences(name,
				Context.MODE_APPEND);
		// Returns -1 when nothing was ever saved or after a clear.
		return sp.getInt("autoLoginType", -1);
	}
	public static void setAutoLoginType(Context context, int type) {
		// Types OpenApiHelper rejects are not stored, and any earlier value stays in place.
		if (OpenApiHelper.isValidType(type)) {
			String name = "LOGIN_INFO";
			SharedPreferences sp = context.getSharedPreferences(name,
					Context.MODE_APPEND);
			SharedPreferences.Editor edit = sp.edit();
			edit.putInt("autoLoginType", type);
			edit.commit();
		}
	}
	public static void clearAutoLoginType(Context context){
		String name = "LOGIN_INFO";
		SharedPreferences sp = context.getSharedPreferences(name,
				Context.MODE_APPEND);
		SharedPreferences.Editor edit = sp.edit();
		edit.putInt("autoLoginType", -1);
		edit.commit();
	}
	/**
	 * Removes every key in LOGIN_INFO, not just the type, so getAutoLoginType then returns -1.
	 */
	public static void clearLoginInfo(Context context){
		String name = "LOGIN_INFO";
		SharedPreferences sp = context.getSharedPreferences(name,
				Context.MODE_APPEND);
		SharedPreferences.Editor edit = sp.edit();
		edit.clear();
		edit.commit();
	}

}
