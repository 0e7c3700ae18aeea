/*
 * Callbacks a question feed fires after a refresh, append or failure.
 */
package com.norbeza.guess.feed;

public interface FeedListener{
	public void onLoaded();
	public void onError(String message);
	public void onAppended();
}
