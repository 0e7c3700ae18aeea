package com.gif.view;

import android.content.Context;
import android.widget.ImageView;

/**
 * Stand-in for the GIF view library's GifImageView: shows the image resource (its first frame)
 * at the size asked for.
 */
public class GifImageView extends ImageView {
	private int imageWidth;
	private int imageHeight;

	public GifImageView(Context context) {
		super(context);
	}

	public void setGifImage(int resId) {
		setImageResource(resId);
	}

	public void setImageSize(int width, int height) {
		imageWidth = width;
		imageHeight = height;
		requestLayout();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		if (imageWidth > 0 && imageHeight > 0) {
			setMeasuredDimension(resolveSize(imageWidth, widthMeasureSpec),
					resolveSize(imageHeight, heightMeasureSpec));
		} else {
			super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		}
	}
}
