/*
 * When the rank dialog is cancelled, clears the activity's rankDialog field so it no longer refers
 * to that dialog.
 */
package com.norbeza.guess.ui.answer;

import android.content.DialogInterface;

class RankCancelListener implements DialogInterface.OnCancelListener {

	final AnswerActivity activity;
	
	RankCancelListener(AnswerActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onCancel(DialogInterface dialog) {
		this.activity.rankDialog = null;
	}

}
