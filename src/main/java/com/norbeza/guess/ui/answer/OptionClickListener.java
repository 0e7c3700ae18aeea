package com.norbeza.guess.ui.answer;

import android.view.View;

class OptionClickListener implements View.OnClickListener {

	final AnswerActivity activity;
	final int option;

	OptionClickListener(AnswerActivity activity, int option) {
		this.activity = activity;
		this.option = option;
	}

	@Override
	public void onClick(View v) {
		// Swaps options 1 and 2. Option 1 shares 2, option 2 shares 1, and anything else shares
		// 0.
		int idx = 0;
		switch (this.option) {
		case 1:
			idx = 2;
			break;
		case 2:
			idx = 1;
			break;
		default:
			break;
		}
		this.activity.shareResult(idx);
	}

}
