package com.norbeza.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.widget.ImageButton;

import com.norbeza.g.imageloader.ImageCallback;
import com.norbeza.g.imageloader.ImageLoadTask;

/**
 * Image button that fetches its image from a URL
 * 
 */
public class URLImageButton extends ImageButton implements ImageCallback {

	/**
	 * The task currently loading, or null. Both callbacks reset it.
	 */
	ImageLoadTask loader;
	/**
	 * -1 means no target size has been set.
	 */
	int imageWidth = -1;
	int imageHeight = -1;

	/*
	 * constructor function group
	 */
	public URLImageButton(Context context) {
		super(context);
	}

	public URLImageButton(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public URLImageButton(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	/*
	 * abstract method implement
	 */
	@Override
	public void onFailed() {
		loader = null;
	}

	public void setImageSize(int _width, int _height) {
		this.imageWidth = _width;
		this.imageHeight = _height;
		// A new size also applies to a load that is already running.
		if (loader != null)
			loader.setTargetSize(_width, _height);
	}

	@Override
	public void onLoaded(Bitmap _bm) {
		setImageBitmap(_bm);
		loader = null;
	}

	/**
	 * Shows the placeholder resource, then loads the image from the URL
	 * 
	 * @param _url
	 *            image URL
	 * @param _res
	 *            resource identifier (use -1 or 0 indicate none use this)
	 */
	public void loadImage(final String _url, final int _res) {
		// if loader task unfinished, cancel it
		if (loader != null) {
			if (!loader.isFinished())
				loader.cancel(true);
			loader = null;
		}
		// Only a positive id is shown as the placeholder. A failure to set it is ignored and the
		// load still starts.
		if (_res > 0) {
			try {
				setImageResource(_res);
			} catch (Exception eee) {
			}
		}
		loader = new ImageLoadTask();
		loader.setTargetSize(imageWidth, imageHeight);
		loader.setCallback(this);
		loader.load(_url);
	}
}
