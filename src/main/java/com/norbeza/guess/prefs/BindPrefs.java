/*
 * Stores per-user flags in the BIND_INFO preferences that mark an account as bound to a login
 * provider. Each key joins the BIND_KEYS entry for the provider index with the user id, e.g.
 * provider 0 and uid 42 gives "bind_qq42".
 */
package com.norbeza.guess.prefs;

import android.content.Context;
import android.content.SharedPreferences;

import com.norbeza.guess.GuessApp;

public class BindPrefs {
	public static final String[]BIND_KEYS = {"bind_qq", "bind_sina"};
	public static void saveBinding(long uid,int provider){
		Context context = GuessApp.getInstance();
		String name = "BIND_INFO";
		SharedPreferences sp = context.getSharedPreferences(name, Context.MODE_APPEND);
		SharedPreferences.Editor edit = sp.edit();
		try{
			// An index outside BIND_KEYS, such as -1, throws and is swallowed, so only an empty
			// commit happens.
			edit.putBoolean(BIND_KEYS[provider]+uid, true);
		}catch(Exception e){}
		edit.commit();
	}
	public static boolean isBound(long uid,int provider){
		Context context = GuessApp.getInstance();
		String name = "BIND_INFO";
		SharedPreferences sp = context.getSharedPreferences(name, Context.MODE_APPEND);
		boolean bound = false;
		try{
			// An out-of-range provider index reads as not bound.
			bound = sp.getBoolean(BIND_KEYS[provider]+uid, false);
		}catch(Exception e){
			
		}
		return bound;
	}
}
