package com.norbeza.guess.ui.answer;

import android.view.View;

/**
 * Submits the current answer when clicked.
 */
class PrimaryClickListener implements View.OnClickListener {

	final AnswerActivity activity;

	PrimaryClickListener(AnswerActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		this.activity.submit();
	}

}
