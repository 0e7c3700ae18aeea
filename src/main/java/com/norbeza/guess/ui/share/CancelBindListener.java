/*
 * Handles the cancel button of the bind dialog. It cancels ShareActivity's pending bind request,
 * passing true, and then closes the dialog.
 */
package com.norbeza.guess.ui.share;

import android.content.DialogInterface;

class CancelBindListener implements DialogInterface.OnClickListener {
	final ShareActivity shareActivity;

	CancelBindListener(ShareActivity shareActivity) {
		this.shareActivity = shareActivity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		shareActivity.authRequest.cancel(true);
		shareActivity.bindDialog.dismiss();
	}
}
