/*
 * Application object that publishes itself through getInstance once onCreate runs. It listens for
 * the on_login event on EventBus. When the session is logged in, it calls recordPhone(null) and
 * starts a LocationHelper. onCreate also calls recordPhone(null) at every launch.
 */
package com.norbeza.guess;

import android.app.Application;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;

import com.umeng.analytics.MobclickAgent;
import com.norbeza.event.EventBus;
import com.norbeza.event.Event;
import com.norbeza.event.EventListener;
import com.norbeza.guess.location.LocationHelper;
import com.norbeza.guess.prefs.UserSession;

public class GuessApp extends Application implements EventListener {

	private static GuessApp instance;
	
	public static GuessApp getInstance() {
		return instance;
	}
	
	@Override
	public void onEvent(Event event) {
		if (event.name.equals("on_login")) {
			if (UserSession.getInstance().isLoggedIn()) {
				UserSession.getInstance().recordPhone(null);
				
				new LocationHelper(this).start();
			 }
		} 
	}
	
	/**
	 * Returns null, after printing the stack trace, when the package manager cannot find this
	 * app's own package.
	 */
	public String getVersionName() {
		String versionName = null;
		PackageManager pm = getPackageManager();
		try {
			PackageInfo pkgInfo = pm.getPackageInfo(getPackageName(), 0);
			versionName = pkgInfo.versionName;

		} catch (NameNotFoundException e) {
			e.printStackTrace();
		}

		return versionName;
	}
	
	@Override
	public void onCreate() {
		super.onCreate();
		MobclickAgent.setDebugMode(true);
		
		instance = this;
		EventBus.getInstance().addListener("on_login", this);
		UserSession.getInstance().recordPhone(null);
	}  
}
