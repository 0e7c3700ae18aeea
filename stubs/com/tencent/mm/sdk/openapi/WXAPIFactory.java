package com.tencent.mm.sdk.openapi;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;

/**
 * Stand-in for the WeChat SDK's factory and, through the IWXAPI it makes, for the WeChat app
 * itself: installed, with timeline support. sendReq checks the request and answers as WeChat
 * does, by starting the app's <package>.wxapi.WXEntryActivity with the response in the extras
 * (ERR_OK for a complete message, ERR_COMM otherwise); handleIntent reads that response back.
 * The setting "wechat.api" (Java system property, e.g. 0x21020000) makes it report an older API level.
 */
public class WXAPIFactory {
	/** The API level the stand-in WeChat reports; the timeline needs 0x21020001. */
	static final int SUPPORTED_API = 0x21020001;

	static final String EXTRA_ERR_CODE = "wx.resp.errCode";
	static final String EXTRA_ERR_STR = "wx.resp.errStr";
	static final String EXTRA_TRANSACTION = "wx.resp.transaction";

	public static IWXAPI createWXAPI(Context context, String appId) {
		return new WXApi(context, appId);
	}

	static class WXApi implements IWXAPI {
		final Context context;
		final String appId;
		boolean registered;

		WXApi(Context context, String appId) {
			this.context = context;
			this.appId = appId;
		}

		@Override
		public boolean registerApp(String appId) {
			registered = appId != null && appId.equals(this.appId);
			return registered;
		}

		@Override
		public boolean isWXAppInstalled() {
			return true;
		}

		@Override
		public boolean isWXAppSupportAPI() {
			return true;
		}

		@Override
		public int getWXAppSupportAPI() {
			return Integer.getInteger("wechat.api", SUPPORTED_API);
		}

		@Override
		public boolean sendReq(BaseReq req) {
			if (!registered || req == null) {
				return false;
			}
			Intent intent = new Intent();
			intent.setClassName(context, context.getPackageName() + ".wxapi.WXEntryActivity");
			if (!(context instanceof Activity)) {
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			}
			if (req.checkArgs()) {
				intent.putExtra(EXTRA_ERR_CODE, BaseResp.ErrCode.ERR_OK);
			} else {
				intent.putExtra(EXTRA_ERR_CODE, BaseResp.ErrCode.ERR_COMM);
				intent.putExtra(EXTRA_ERR_STR, "incomplete request");
			}
			intent.putExtra(EXTRA_TRANSACTION, req.transaction);
			try {
				context.startActivity(intent);
			} catch (ActivityNotFoundException e) {
				return false;
			}
			return true;
		}

		@Override
		public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
			if (intent == null || !intent.hasExtra(EXTRA_ERR_CODE) || handler == null) {
				return false;
			}
			BaseResp resp = new BaseResp();
			resp.errCode = intent.getIntExtra(EXTRA_ERR_CODE, BaseResp.ErrCode.ERR_COMM);
			resp.errStr = intent.getStringExtra(EXTRA_ERR_STR);
			resp.transaction = intent.getStringExtra(EXTRA_TRANSACTION);
			handler.onResp(resp);
			return true;
		}
	}
}
