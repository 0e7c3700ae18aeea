package com.norbeza.guess.ui.answer;

import android.view.View;

/**
 * Asks the answer screen for a hint when clicked.
 */
class RefreshClickListener implements View.OnClickListener {

	final AnswerActivity activity;
	
	RefreshClickListener(AnswerActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
		this.activity.showHintDialog();
	}

}
