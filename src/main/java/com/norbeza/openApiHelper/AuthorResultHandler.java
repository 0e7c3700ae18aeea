/*
 * Turns the authorization message into the activity's result.
 */
package com.norbeza.openApiHelper;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

/**
 * OpenApiAuthorHelperActivity's own handler: returns the authorization to the caller and finishes.
 */
class AuthorResultHandler extends Handler {
	final Activity activity;

	AuthorResultHandler(Activity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		// The Bundle is read before the switch, even for message codes that are ignored.
		Bundle bundle = (Bundle) msg.obj;
		Intent data = new Intent();
		switch (msg.what) {
		// Success: result RESULT_OK with type, uid, access_token and expires_in; the caller reads
		// them in onActivityResult. setResult must come before finish, or the caller does not
		// receive this result.
		case -1:
			data.putExtra("type", bundle.getInt("type"));
			data.putExtra("uid", bundle.getString("uid"));
			data.putExtra("access_token", bundle.getString("access_token"));
			data.putExtra("expires_in", bundle.getString("expires_in"));
			activity.setResult(Activity.RESULT_OK, data);
			activity.finish();
			break;
		// Failure: result code 2, and only error_msg is passed on to the caller.
		case -2:
			data.putExtra("error_msg", bundle.getString("error_msg"));
			activity.setResult(2, data);
			activity.finish();
			break;
		// Any other what code is ignored, and the activity stays open.
		default:
			break;
		}
	}
}
