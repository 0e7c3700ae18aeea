package com.norbeza.openApiHelper;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Keeps the last open platform token of each type. expires_in is kept with the time it was saved,
 * so loadToken gives the seconds still left.
 */
public class OpenApiTokenStore {
	private static final String NAME = "OPENAPI_TOKEN";

	public static void saveToken(Context context, int type, String uid, String token, String expiresIn) {
		SharedPreferences.Editor edit = context.getSharedPreferences(NAME, Context.MODE_PRIVATE).edit();
		edit.putString("uid" + type, uid);
		edit.putString("token" + type, token);
		edit.putString("expires_in" + type, expiresIn);
		edit.putLong("saved_at" + type, System.currentTimeMillis());
		edit.commit();
	}

	/**
	 * Returns {uid, token, expiresIn} as Strings; each is null when nothing is stored.
	 */
	public static Object[] loadToken(Context context, int type) {
		SharedPreferences sp = context.getSharedPreferences(NAME, Context.MODE_PRIVATE);
		String expiresIn = sp.getString("expires_in" + type, null);
		try {
			long passed = (System.currentTimeMillis() - sp.getLong("saved_at" + type, 0)) / 1000;
			expiresIn = String.valueOf(Long.parseLong(expiresIn) - passed);
		} catch (NumberFormatException e) {
		}
		return new Object[] { sp.getString("uid" + type, null), sp.getString("token" + type, null), expiresIn };
	}
}
