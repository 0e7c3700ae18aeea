/*
 * Dialog button handler that logs the user session out, sets result code 2 on the tab home
 * activity, clears its caches and finishes it.
 */
package com.norbeza.guess.ui.tabhome;

import android.content.DialogInterface;

import com.norbeza.guess.prefs.UserSession;

class QuitConfirmListener implements DialogInterface.OnClickListener {
	final TabHomeActivity activity;
	QuitConfirmListener(TabHomeActivity tab) {
		this.activity = tab;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		UserSession.getInstance().logout();
		activity.setResult(2);
		activity.clearCaches();
		activity.finish();
	}
	
}
