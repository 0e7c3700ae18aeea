/*
 * Shows the rules page in a WebView with JavaScript enabled; the close button finishes the screen.
 */
package com.norbeza.guess.ui;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;

import com.norbeza.guess.R;

public class RuleActivity extends Activity {

	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.btn_close:
			this.finish();
			break;
		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.rule);

		WebView rule = (WebView) this.findViewById(R.id.webview_rule);
		rule.getSettings().setJavaScriptEnabled(true);
		// Keeps link clicks inside this WebView rather than handing them to another app.
		rule.setWebViewClient(new RuleWebViewClient(this));

		rule.loadUrl("http://app.example/explain");
	}

}
