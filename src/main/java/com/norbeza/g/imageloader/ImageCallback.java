/*
 * Receives the outcome of an image load: a bitmap on success, or a failure signal.
 */
package com.norbeza.g.imageloader;

import android.graphics.Bitmap;

public interface ImageCallback {
	void onLoaded(Bitmap bitmap);
	void onFailed();
}
