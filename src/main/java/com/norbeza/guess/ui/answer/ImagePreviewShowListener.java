/*
 * When the dialog appears, switches its image view to matrix scaling and attaches a
 * ZoomTouchListener. Matrix scaling is required because an ImageView applies its image matrix only
 * in that mode.
 */
package com.norbeza.guess.ui.answer;

import android.content.DialogInterface;
import android.widget.ImageView;

import com.norbeza.widget.ZoomTouchListener;

class ImagePreviewShowListener implements DialogInterface.OnShowListener {

	final ImageZoomListener zoomListener;
	final ImageView imageView;
	
	ImagePreviewShowListener(ImageZoomListener zoomListener, ImageView imageView) {
		this.zoomListener = zoomListener;
		this.imageView = imageView;
	}
	
	@Override
	public void onShow(DialogInterface dialog) {
		this.imageView.setScaleType(ImageView.ScaleType.MATRIX);
		this.imageView.setOnTouchListener(new ZoomTouchListener());
	}

}
