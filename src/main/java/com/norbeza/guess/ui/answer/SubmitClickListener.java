package com.norbeza.guess.ui.answer;

import android.view.View;

/**
 * Submits the current answer when clicked.
 */
class SubmitClickListener implements View.OnClickListener {

	final AnswerActivity activity;

	SubmitClickListener(AnswerActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		this.activity.submit();
	}

}
