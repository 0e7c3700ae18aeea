package com.norbeza.guess.location;

/**
 * Runs after the timeout: stops the current updates, then asks each remaining provider in turn.
 */
class ProviderRetryTask implements Runnable {
	ProviderRetryTask(LocationHelper h){
		helper = h;
	}
	final LocationHelper helper;
	@Override
	public void run() {
		helper.locationManager.removeUpdates(helper);
		for (int i = 0; i < helper.providers.size(); i++) {
			String provider = (String) helper.providers.elementAt(i);
			if (provider == null)
				continue;
			helper.requestUpdates(provider);
			// requestUpdates removed it from the list, so the next provider is now at i.
			i--;
		}

	}
}
