package com.norbeza.openApiHelper;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;

import com.norbeza.guess.prefs.UserSession;

import signin.OpenApiSignIn;

/**
 * Authorizes with QQ or Sina Weibo. The answer is posted to handler: -1 with a Bundle of type,
 * uid, access_token and expires_in, or -2 with type, error_code and error_msg. Started for a
 * result with the int extra "type", it authorizes that type and returns RESULT_OK with extras
 * type, uid, access_token and expires_in, or result 2 with error_msg. Subclasses replace
 * initHandler and onExtraInit.
 */
public class OpenApiAuthorHelperActivity extends Activity {
	protected Handler handler;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initHandler();
		onExtraInit();
	}

	protected void initHandler() {
		handler = new AuthorResultHandler(this);
	}

	protected void onExtraInit() {
		authorize(getIntent().getIntExtra("type", -1));
	}

	protected void authorizeQq() {
		authorize(OpenApiHelper.TYPE_QQ);
	}

	protected void authorizeSina() {
		authorize(OpenApiHelper.TYPE_SINA);
	}

	void authorize(int type) {
		Bundle values = OpenApiSignIn.authorize(UserSession.providerName(type));
		values.putInt("type", type);
		handler.sendMessage(handler.obtainMessage(values.containsKey("error_code") ? -2 : -1, values));
	}
}
