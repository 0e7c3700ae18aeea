/*
 * Shows a web page in a JavaScript-enabled WebView, taking the address from the launching intent's
 * "url" extra. A blocking loading dialog stays up until PushWebChromeClient sees full progress and
 * dismisses it. PushWebViewClient reports load errors as toasts.
 */
package com.norbeza.guess.ui.push;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.Menu;
import android.view.Window;
import android.webkit.URLUtil;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.norbeza.guess.R;

public class PushActivity extends Activity {
	private WebView webView;
	/**
	 * Package-private so PushWebChromeClient can dismiss it once loading completes.
	 */
	Dialog progressDialog;
	String url;

	/**
	 * Builds the dialog on the first call with a non-cancelable, indeterminate
	 * ProgressDialog.show. Later calls reuse and re-show the same instance.
	 */
	public void showProgressDialog() {
		if (progressDialog == null) {
			progressDialog = ProgressDialog.show(this,
					getString(R.string.progress_loading_title),
					getString(R.string.progress_loading_content), true,
					false);
		} else {
			progressDialog.show();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Both window features must be requested before setContentView, or Android rejects them.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().requestFeature(Window.FEATURE_PROGRESS);
		setContentView(R.layout.activity_push);
		getWindow().setFeatureInt(Window.FEATURE_PROGRESS, Window.PROGRESS_VISIBILITY_ON);

		webView = (WebView) findViewById(R.id.webview);
		WebSettings settings = webView.getSettings();
		settings.setJavaScriptEnabled(true);
		webView.setWebChromeClient(new PushWebChromeClient(this));
		webView.setWebViewClient(new PushWebViewClient(this, this));
		
		url = getIntent().getStringExtra("url");
		// URLUtil.isNetworkUrl is false for a missing extra or a non-http(s) address. In that case
		// the activity closes without loading anything.
		if (!URLUtil.isNetworkUrl(url)) {
			finish();
			return;
		}
		webView.loadUrl(url);
		showProgressDialog();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Returns true without adding items, so the options menu is empty.
		return true;
	}

}
