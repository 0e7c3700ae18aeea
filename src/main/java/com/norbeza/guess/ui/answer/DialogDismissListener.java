/*
 * Dismisses the dialog it was built with each time its view is clicked; it also holds the
 * ImageZoomListener passed in.
 */
package com.norbeza.guess.ui.answer;

import android.app.Dialog;
import android.view.View;

class DialogDismissListener implements View.OnClickListener {

	final ImageZoomListener zoomListener;
	final Dialog dialog;
	
	DialogDismissListener(ImageZoomListener zoomListener, Dialog dialog) {
		this.zoomListener = zoomListener;
		this.dialog = dialog;
	}
	
	@Override
	public void onClick(View v) {
		this.dialog.dismiss();
	}

}
