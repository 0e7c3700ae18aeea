/*
 * Dialog button handler that clears the tab home activity's caches and then finishes it, closing
 * that screen.
 */
package com.norbeza.guess.ui.tabhome;

import android.content.DialogInterface;

class ExitConfirmListener implements DialogInterface.OnClickListener {
	final TabHomeActivity activity;
	ExitConfirmListener(TabHomeActivity tab) {
		this.activity = tab;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		activity.clearCaches();
		activity.finish();
	}
}
