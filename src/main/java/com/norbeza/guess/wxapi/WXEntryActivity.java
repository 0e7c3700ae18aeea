package com.norbeza.guess.wxapi;

import android.app.Activity;
import android.os.Bundle;

import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.norbeza.guess.ui.share.ShareActivity;

/**
 * The entry WeChat answers through: hands the response to the share screen, if one is open, and
 * finishes.
 */
public class WXEntryActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ShareActivity share = ShareActivity.getInstance();
		if (share != null) {
			WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID").handleIntent(getIntent(), share);
		}
		finish();
	}
}
