/*
 * Finishes the answer screen on every click, whichever view it is attached to.
 */
package com.norbeza.guess.ui.answer;

import android.view.View;

class CloseClickListener implements View.OnClickListener {

	final AnswerActivity activity;
	
	CloseClickListener(AnswerActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(View view) {
		this.activity.finish();
	}

}
