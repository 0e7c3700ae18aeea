/*
 * Closes PushActivity's loading dialog once the WebView reports the page fully loaded.
 */
package com.norbeza.guess.ui.push;

import android.webkit.WebChromeClient;
import android.webkit.WebView;

class PushWebChromeClient extends WebChromeClient {
	final PushActivity activity;

	PushWebChromeClient(PushActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onProgressChanged(WebView view, int newProgress) {
		// Intermediate progress values are ignored.
		if (newProgress == 100) {
			activity.progressDialog.dismiss();
		}
	}
}
