/*
 * Handles the server's reply to a bind request started by ShareActivity.bindAccount for a single
 * platform type.
 */
package com.norbeza.guess.ui.share;

import com.norbeza.guess.model.UserInfo;
import com.norbeza.guess.prefs.BindPrefs;
import com.norbeza.guess.prefs.UserSession;
import com.norbeza.net.ApiResponse;
import com.norbeza.net.ResponseCallback;
import com.norbeza.net.SignedGetRequest;

class ShareBindCallback implements ResponseCallback {
	final ShareActivity shareActivity;
	final int bindType;

	ShareBindCallback(ShareActivity shareActivity, int bindType) {
		this.shareActivity = shareActivity;
		this.bindType = bindType;
	}

	@Override
	public void onResponse(SignedGetRequest request, ApiResponse response) {
		// The dialog is closed first on every reply, including errors.
		if (shareActivity.bindDialog != null
				&& shareActivity.bindDialog.isShowing()) {
			shareActivity.bindDialog.dismiss();
		}
		
		String prompt = null;
		if (response.hasError()) {
			prompt = "绑定失败:" + response.message;
		} else {
			UserInfo currentUser = UserSession.getInstance().getCurrentUser();
			// If the user has logged out meanwhile, the success is neither saved nor announced.
			if (currentUser == null) {
				return;
			}

			prompt = "绑定成功";
			// Saving the binding locally lets later toggle taps select the button instead of
			// asking for authorization again.
			BindPrefs.saveBinding(currentUser.getUserId(), bindType);
		}
		shareActivity.showMessageDialog(prompt);
	}
}
