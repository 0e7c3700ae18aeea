/*
 * Handles a wrong-answer reply by only logging its result JSON. Any exception, including one from
 * a null result, is caught, so nothing reaches the screen.
 */
package com.norbeza.guess.ui.answer;

import com.norbeza.util.Logger;
import com.norbeza.net.ApiResponse;
import com.norbeza.net.ResponseCallback;
import com.norbeza.net.SignedGetRequest;

class WrongAnswerResponseListener implements ResponseCallback {

	final AnswerActivity activity;
	
	WrongAnswerResponseListener(AnswerActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onResponse(SignedGetRequest request, ApiResponse response) {
		try {
			Logger.log("[submit wrong answer]:" + response.result.toString());
		} catch (Exception ex) {
		}
	}

}
