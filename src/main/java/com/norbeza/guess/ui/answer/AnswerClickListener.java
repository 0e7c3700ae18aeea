/*
 * Forwards every click on its view to the answer screen's shareResult.
 */
package com.norbeza.guess.ui.answer;

import android.view.View;

class AnswerClickListener implements View.OnClickListener {

	final AnswerActivity activity;

	AnswerClickListener(AnswerActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		// Shares with status 0.
		this.activity.shareResult(0);
	}

}
