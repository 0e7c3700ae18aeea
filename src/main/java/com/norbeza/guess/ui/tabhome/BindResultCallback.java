/*
 * Handles the server's answer to a bind request started by FriendsFragment.bindAccount. It
 * dismisses that progress dialog first, and on success records the binding for accountType in
 * BindPrefs and refreshes the binding list. It then shows the outcome in an alert. The account
 * type is fixed when the callback is created, so each bind request carries its own instance.
 */
package com.norbeza.guess.ui.tabhome;

import android.app.AlertDialog;

import com.norbeza.guess.model.UserInfo;
import com.norbeza.guess.prefs.BindPrefs;
import com.norbeza.guess.prefs.UserSession;
import com.norbeza.net.ApiResponse;
import com.norbeza.net.ResponseCallback;
import com.norbeza.net.SignedGetRequest;

class BindResultCallback implements ResponseCallback {
	final FriendsFragment fragment;
	final int accountType;
	BindResultCallback(FriendsFragment fragment,int accountType)
	{
		this.fragment = fragment;
		this.accountType = accountType;
	}
	@Override
	public void onResponse(SignedGetRequest request, ApiResponse response) {
		if (fragment.progressDialog != null && fragment.progressDialog.isShowing())
			fragment.progressDialog.dismiss();
		String message;
		if (response.hasError())
			message = "绑定失败:" + response.message;
		else {
			message = "绑定成功";
			UserInfo userInfo = UserSession.getInstance().getCurrentUser();
			// Without a current user the binding is not saved, and the method returns before any
			// alert is shown.
			if (userInfo == null)
				return;
			BindPrefs.saveBinding(userInfo.getUserId(), accountType);
			fragment.bindAdapter.notifyDataSetChanged();
		}
		AlertDialog.Builder alert = new AlertDialog.Builder(fragment.getActivity());
		alert.setMessage(message);
		alert.setPositiveButton("确定", null);
		alert.show();
	}
}
