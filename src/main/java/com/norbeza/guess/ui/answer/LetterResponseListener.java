/*
 * Handles the reply to buying one letter of the answer. The progress dialog is dismissed first
 * whatever the outcome. On success the gold count is updated, and the first still-visible option
 * tile holding the letter at letterIndex is hidden. That letter fills the input slot, and the
 * tile's index is recorded in optionIndexes before checkAnswer runs. An error shows the back
 * dialog instead.
 */
package com.norbeza.guess.ui.answer;

import android.app.ProgressDialog;
import android.view.View;

import java.util.Vector;

import com.norbeza.net.ApiResponse;
import com.norbeza.net.ResponseCallback;
import com.norbeza.net.SignedGetRequest;

class LetterResponseListener implements ResponseCallback {

	final ProgressDialog progressDialog;
	final AnswerActivity activity;
	final int letterIndex;
	
	LetterResponseListener(AnswerActivity activity
			, ProgressDialog progressDialog, int letterIndex) {
		this.activity = activity;
		this.progressDialog = progressDialog;
		this.letterIndex = letterIndex;
	}
	
	@Override
	public void onResponse(SignedGetRequest request, ApiResponse response) {
		this.progressDialog.dismiss();
		
		if (!response.hasError()) {
			if (response.result != null) {
				try {
					this.activity.goldView.setText(response.result.optString("gold"));
				} catch (Exception ex) {
				}
			}

			String letter = String.valueOf(this.activity.guess.getAnswer()
									.charAt(this.letterIndex));
			Vector<String> optionsLetter = this.activity.guess.getAnswerChars();
			
			// With answer "ABC" and letterIndex 1, the letter is "B". For options [C, B, B] with
			// tile 1 visible, tile 1 is hidden and optionIndexes[1] becomes 1.
			for (int i = 0; i < optionsLetter.size(); ++i) {
				View childView = this.activity.optionGrid
						.getChildAt(i);
				if (letter.equals(optionsLetter.get(i))
						&& childView != null
						&& childView.getVisibility() == View.VISIBLE) {
					childView.setVisibility(View.INVISIBLE);
					this.activity.answerInput.fillLetter(letter, this.letterIndex);
					this.activity.optionIndexes[this.letterIndex] = i;
					break;
				}
			}
			
			// The answer is checked even when no visible tile matched.
			this.activity.checkAnswer();
			return;
		}

		this.activity.showBackDialog(response.message);
	}

}
