/*
 * Receives the cumulative byte count so far, not the size of the last chunk.
 */
package com.norbeza.listener;

public interface ProgressListener {
	void onProgress(long progress);
}
