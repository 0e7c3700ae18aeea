package com.norbeza.guess.ui.answer;

import android.view.View;

import com.norbeza.guess.R;
import com.norbeza.net.ApiResponse;
import com.norbeza.net.ResponseCallback;
import com.norbeza.net.SignedGetRequest;

/**
 * Handles the hint reply. The success branch closes the screen with the server message.
 */
class HintResponseListener implements ResponseCallback {

	final HintClickListener listener;

	HintResponseListener(HintClickListener listener) {
		this.listener = listener;
	}

	@Override
	public void onResponse(SignedGetRequest request, ApiResponse response) {
		if (response.isSuccess()) {
			this.listener.activity.finishWithSuccess(response.message);
			return;
		}

		// The gold balance is updated only when a result is present. A parse failure leaves the
		// old value.
		if (response.result != null) {
			try {
				this.listener.activity.goldText.setText(response.result
						.optString("gold"));
			} catch (Exception ex) {
			}
		}

		// Hides the hint submit area and shows the hint buttons.
		this.listener.activity.rootView.findViewById(
				R.id.container_submit_hint).setVisibility(View.GONE);
		this.listener.activity.rootView.findViewById(
				R.id.container_hint_buttons).setVisibility(View.VISIBLE);
		this.listener.activity.rootView.findViewById(R.id.button_hint)
				.setVisibility(View.VISIBLE);
	}

}
