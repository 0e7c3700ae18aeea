/*
 * Gets one location fix and sends it to the user session's track call. start picks the best
 * enabled provider for low-power fine accuracy and asks it for updates. Each requested provider is
 * removed from the providers list, and a 5 second timeout then lets ProviderRetryTask request the
 * ones that are left. The first fix cancels the timeout, stops all updates and reports latitude
 * and longitude.
 */
package com.norbeza.guess.location;

import android.content.Context;
import android.location.Criteria;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;

import com.norbeza.guess.prefs.UserSession;

import java.util.Vector;

public class LocationHelper implements LocationListener {

	/**
	 * Providers not yet tried; starts as gps then network and shrinks as requestUpdates uses them.
	 */
	Vector providers;
	LocationManager locationManager;
	/**
	 * new Handler() binds to the constructing thread's Looper, so the helper must be created on a
	 * thread that has one, such as the main thread.
	 */
	Handler handler = new Handler();
	/**
	 * One shared Runnable, so cancelTimeout removes every pending post of it at once.
	 */
	Runnable timeoutTask = new ProviderRetryTask(this);

	Context context;

	public LocationHelper(Context context) {
		this.context = context;
		this.providers = new Vector();
		providers.add("gps");
		providers.add("network");
	}

	private void reportLocation(Location l) {
		if (l != null) {
			double lat = l.getLatitude();

			double lng = l.getLongitude();

			// trackLocation takes longitude before latitude, and it sends nothing while no session
			// exists.
			UserSession.getInstance().trackLocation(null, lng, lat);
		}
	}

	void requestUpdates(String provider) {

		for (int i = 0; i < providers.size(); i++) {
			if (((String) providers.elementAt(i)).equals(provider)) {
				providers.remove(i);
				break;
			}
		}
		try {
			// Asks for updates at most every 2000 ms or 10 m; any exception is swallowed and the
			// timeout is still scheduled.
			locationManager.requestLocationUpdates(provider, 2000, 10, this);
		} catch (Exception e) {
		}
		// retry with the remaining providers if no location arrives in time
		scheduleTimeout();
	}

	private void scheduleTimeout() {
		handler.postDelayed(timeoutTask, 5000);
	}

	private void cancelTimeout() {
		handler.removeCallbacks(timeoutTask);
	}

	public void start() {

		locationManager = (LocationManager) context
				.getSystemService(Context.LOCATION_SERVICE);
		// Without a location service, neither updates nor the timeout are ever started.
		if (locationManager == null)
			return;
		Criteria c = new Criteria();
		c.setAccuracy(Criteria.ACCURACY_FINE);
		c.setAltitudeRequired(false);
		c.setBearingRequired(false);
		c.setCostAllowed(true);
		c.setPowerRequirement(Criteria.POWER_LOW);

		String provider = locationManager.getBestProvider(c, true);
		requestUpdates(provider);

	}

	@Override
	public void onLocationChanged(Location location) {
		// A fix arrived, so the pending fallback retry and further updates are no longer needed.
		cancelTimeout();
		locationManager.removeUpdates(this);
		reportLocation(location);
	}

	@Override
	public void onProviderDisabled(String provider) {

	}

	@Override
	public void onProviderEnabled(String provider) {

	}

	@Override
	public void onStatusChanged(String provider, int status, Bundle extras) {

	}

}
