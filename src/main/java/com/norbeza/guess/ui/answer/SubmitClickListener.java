package com.norbeza.guess.ui.answer;

import android.view.View;

/**
 * Goes to the next question when clicked.
 */
class SubmitClickListener implements View.OnClickListener {

	final AnswerActivity activity;

	SubmitClickListener(AnswerActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		this.activity.goNext();
	}

}
