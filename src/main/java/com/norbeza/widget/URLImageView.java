package com.norbeza.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.norbeza.g.imageloader.ImageCallback;
import com.norbeza.g.imageloader.ImageLoadTask;

/**
 * Image view that fetches its image from a URL
 * 
 */
public class URLImageView extends ImageView implements ImageCallback {

	/**
	 * The task currently loading, or null. Both callbacks reset it.
	 */
	ImageLoadTask loader;
	OnDownloadOKListener downloadListener;
	/**
	 * -1 means no target size has been set.
	 */
	int imageWidth = -1;
	int imageHeight = -1;

	/*
	 * constructor function group
	 */
	public URLImageView(Context context) {
		super(context);
	}

	public URLImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public URLImageView(Context context, AttributeSet attrs, int defStyle) {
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
		// The listener runs only after a successful load, once the bitmap is shown.
		if (downloadListener != null) {
			downloadListener.onDownloadOk(this);
		}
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
	
	public void setOnDownloadOKListener(OnDownloadOKListener listener){
		this.downloadListener=listener;
	}
}
