/*
 * On click, asks for the current question's answer through ApiRequests. HintResponseListener then
 * updates the gold count and reveals the answer area, or closes the screen with the server message
 * on failure.
 */
package com.norbeza.guess.ui.answer;

import android.view.View;

import com.norbeza.guess.model.ApiRequests;
import com.norbeza.net.ResponseCallback;

class HintClickListener implements View.OnClickListener {

	final AnswerActivity activity;

	HintClickListener(AnswerActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		ResponseCallback cb = new HintResponseListener(this);
		long questionId = this.activity.guess.getId();
		ApiRequests.getInstance().showAnswer(cb, questionId);
	}

}
