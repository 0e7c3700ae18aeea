package com.norbeza.guess.ui.answer;

import android.content.DialogInterface;

/**
 * Buys a letter on the answer screen when the dialog button is pressed.
 */
class RetryDialogListener implements DialogInterface.OnClickListener {

	final AnswerActivity activity;
	
	RetryDialogListener(AnswerActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		this.activity.requestLetter();
	}
	
}
