/*
 * Handles the update dialog's later button; the click does nothing beyond the dialog closing
 * itself.
 */
package com.norbeza.guess;

import android.content.DialogInterface;

class LaterClickListener implements DialogInterface.OnClickListener {
	final MainActivity activity;
	LaterClickListener(MainActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
	}
	
}
