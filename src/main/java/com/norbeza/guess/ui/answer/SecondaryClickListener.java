/*
 * Calls the answer screen's reload on every click, the same action as ReloadClickListener.
 */
package com.norbeza.guess.ui.answer;

import android.view.View;

class SecondaryClickListener implements View.OnClickListener {

	final AnswerActivity activity;

	SecondaryClickListener(AnswerActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		this.activity.reload();
	}

}
