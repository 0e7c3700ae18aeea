/*
 * Handles the update dialog's confirm button by starting the Umeng download of the response it was
 * built with, using the activity's application context.
 */
package com.norbeza.guess;

import android.content.DialogInterface;

import com.umeng.update.UmengUpdateAgent;
import com.umeng.update.UpdateResponse;

class UpdateClickListener implements DialogInterface.OnClickListener {
	final MainActivity activity;
	final UpdateResponse response;
	UpdateClickListener(MainActivity activity, UpdateResponse response) {
		this.activity = activity;
		this.response = response;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		UmengUpdateAgent.startDownload(activity.getApplicationContext(), response);
	}
	
}
