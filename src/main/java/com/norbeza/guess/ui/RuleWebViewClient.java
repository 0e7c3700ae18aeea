/*
 * Loads every clicked URL in the same WebView, and returning true stops the default handling.
 */
package com.norbeza.guess.ui;

import android.webkit.WebView;
import android.webkit.WebViewClient;

class RuleWebViewClient extends WebViewClient {

	final RuleActivity activity;
	
	RuleWebViewClient(RuleActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		view.loadUrl(url);
		return true;
	}

}
