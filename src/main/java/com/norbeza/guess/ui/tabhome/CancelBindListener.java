/*
 * Serves as the negative button of the bind progress dialog: it cancels the pending request held
 * in FriendsFragment.bindRequest and closes the dialog.
 */
package com.norbeza.guess.ui.tabhome;

import android.content.DialogInterface;

class CancelBindListener implements android.content.DialogInterface.OnClickListener{
	final FriendsFragment fragment;
	CancelBindListener(FriendsFragment fragment){
		this.fragment = fragment;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		fragment.bindRequest.cancel(true);
		fragment.progressDialog.dismiss();
	}
}
