package com.norbeza.guess.ui.answer;

import android.view.View;

class AnswerClickListener implements View.OnClickListener {

	final AnswerActivity activity;

	AnswerClickListener(AnswerActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		// Submits with option index 0.
		this.activity.submit(0);
	}

}
