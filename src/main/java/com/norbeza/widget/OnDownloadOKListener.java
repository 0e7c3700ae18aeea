/*
 * Callback that URLImageView runs, passing itself, once a downloaded bitmap has been set.
 */
package com.norbeza.widget;

public interface OnDownloadOKListener {
	public void onDownloadOk(URLImageView image);
}
