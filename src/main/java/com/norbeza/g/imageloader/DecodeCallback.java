/*
 * Receives the result of a background decode; the bitmap is null when none was produced.
 */
package com.norbeza.g.imageloader;

import android.graphics.Bitmap;

public interface DecodeCallback {
	void onDecoded(Bitmap bitmap);
}
