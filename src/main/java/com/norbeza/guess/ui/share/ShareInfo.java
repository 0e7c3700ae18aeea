/*
 * Carries the question being shared: its name, id, url, description and image. One static slot is
 * set elsewhere, read by ShareActivity.onCreate, and cleared by its onDestroy.
 */
package com.norbeza.guess.ui.share;

import android.graphics.Bitmap;

public class ShareInfo {
	public String name;
	public long shareId;
	
	public String url;
	public String description;
	public Bitmap image;

	private static ShareInfo instance;
	
	public static ShareInfo getInstance() {
		return instance;
	}
	
	public static void setInstance(ShareInfo shareInfo) {
		instance = shareInfo;
	}
}
