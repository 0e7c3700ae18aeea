package com.norbeza.guess.ui.answer;

import android.content.DialogInterface;

class WaitCancelListener implements DialogInterface.OnCancelListener {

	final AnswerActivity activity;
	
	WaitCancelListener(AnswerActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onCancel(DialogInterface dialog) {
		// Clearing the field tells the activity the answer dialog is gone.
		this.activity.answerDialog = null;
	}

}
