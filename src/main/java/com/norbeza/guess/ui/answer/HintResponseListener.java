package com.norbeza.guess.ui.answer;

import android.view.View;

import com.norbeza.guess.R;
import com.norbeza.net.ApiResponse;
import com.norbeza.net.ResponseCallback;
import com.norbeza.net.SignedGetRequest;

/**
 * Handles the hint reply. A failed reply closes the screen with the server message.
 */
class HintResponseListener implements ResponseCallback {

	final HintClickListener listener;

	HintResponseListener(HintClickListener listener) {
		this.listener = listener;
	}

	@Override
	public void onResponse(SignedGetRequest request, ApiResponse response) {
		if (response.hasError()) {
			this.listener.activity.showBackDialog(response.message);
			return;
		}

		// The gold balance is updated only when a result is present. A parse failure leaves the
		// old value.
		if (response.result != null) {
			try {
				this.listener.activity.goldView.setText(response.result
						.optString("gold"));
			} catch (Exception ex) {
			}
		}

		// Hides the buy-answer area and shows the answer title and letters.
		this.listener.activity.answerDetailView.findViewById(
				R.id.answer_hint_result).setVisibility(View.GONE);
		this.listener.activity.answerDetailView.findViewById(
				R.id.text_title).setVisibility(View.VISIBLE);
		this.listener.activity.answerDetailView.findViewById(R.id.answer_step)
				.setVisibility(View.VISIBLE);
	}

}
