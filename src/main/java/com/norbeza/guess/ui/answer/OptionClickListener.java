package com.norbeza.guess.ui.answer;

import android.view.View;

class OptionClickListener implements View.OnClickListener {

	final AnswerActivity activity;
	final int resultType;

	OptionClickListener(AnswerActivity activity, int resultType) {
		this.activity = activity;
		this.resultType = resultType;
	}

	@Override
	public void onClick(View v) {
		// Swaps types 1 and 2. Result type 1 shares type 2, result type 2 shares type 1, and
		// anything else shares type 0.
		int shareType = 0;
		switch (this.resultType) {
		case 1:
			shareType = 2;
			break;
		case 2:
			shareType = 1;
			break;
		default:
			break;
		}
		this.activity.shareResult(shareType);
	}

}
