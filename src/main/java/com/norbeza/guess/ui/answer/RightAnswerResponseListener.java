/*
 * Handles the reply to submitting a correct answer. The verify dialog is closed first whatever the
 * outcome. On success the question is marked right and its observers are told. The reply's info
 * then supplies the right user's nick and id (0 if absent), the answer count and the rank for
 * showRightAnswer. An error shows the back dialog.
 */
package com.norbeza.guess.ui.answer;

import org.json.JSONObject;

import com.norbeza.util.Logger;
import com.norbeza.net.ApiResponse;
import com.norbeza.net.ResponseCallback;
import com.norbeza.net.SignedGetRequest;

class RightAnswerResponseListener implements ResponseCallback {

	final AnswerActivity activity;
	
	RightAnswerResponseListener(AnswerActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onResponse(SignedGetRequest request, ApiResponse response) {
		this.activity.verifyDialog.cancel();
		
		if (!response.hasError()) {
			// The question records the mark and notifies its observers before the result info is
			// read.
			this.activity.guess.setUserMark("right");
			this.activity.guess.notifyObservers();
			
		Logger.log("[submit right answer]:" + response.result.toString());
		JSONObject info = response.result.optJSONObject("info");
		String nick = info.optString("right_user_nick");
		long id = info.optLong("right_user_id", 0);
		
		// An empty nick resets the question's right user before the result screen is shown.
		if(nick.length() == 0)
			this.activity.guess.resetRightUser();
		String answerNum = info.optString("answer_num");
		String rank = info.optString("rank");
		this.activity.showRightAnswer(id, nick, this.activity.guess.getAnswerUserIcon(),answerNum, rank);
		return;
		}

		this.activity.showBackDialog(response.message);
	}

}
