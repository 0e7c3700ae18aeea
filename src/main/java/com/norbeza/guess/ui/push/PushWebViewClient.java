/*
 * Shows each WebView load failure as a short toast that includes the WebView's error description.
 * PushActivity passes itself for both fields.
 */
package com.norbeza.guess.ui.push;

import android.app.Activity;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

class PushWebViewClient extends WebViewClient {
	final PushActivity pushActivity;
	final Activity activity;

	PushWebViewClient(PushActivity activity, Activity webActivity) {
		this.pushActivity = activity;
		this.activity = webActivity;
	}

	@Override
	public void onReceivedError(WebView view, int errorCode, String description,
			String failingUrl) {
		Toast.makeText(activity, "Oh no! "+ description,Toast.LENGTH_SHORT).show();

	}

}
