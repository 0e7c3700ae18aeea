/*
 * Cancel button of the update progress dialog: closes it and clears the field so any later update
 * result is ignored.
 */
package com.norbeza.guess.ui;

import android.content.DialogInterface;

class CancelClickListener implements DialogInterface.OnClickListener {

	final AboutActivity activity;
	
	CancelClickListener(AboutActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		this.activity.progressDialog = null;
	}
}
