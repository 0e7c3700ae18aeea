package com.norbeza.guess;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

/**
 * Service connection created by MainActivity; both callbacks are empty, so connecting or
 * disconnecting has no effect.
 */
class MainServiceConnection implements ServiceConnection {

	final MainActivity activity;
	
	MainServiceConnection(MainActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onServiceConnected(ComponentName name, IBinder service) {
		
	}

	@Override
	public void onServiceDisconnected(ComponentName name) {
		
	}

}
