/*
 * Decodes an image file to a bitmap off the calling thread in two passes. A bounds-only read gives
 * BitmapDecoder the image size to pick a sample size, then the full decode runs at that size.
 * Tasks share one static single-thread executor, so decodes queued there run one at a time. The
 * bitmap, or null, is handed to the callback when the task completes.
 */
package com.norbeza.g.imageloader;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.norbeza.task.BaseRequestTask;

import java.io.File;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class DecodeTask extends BaseRequestTask {
	/**
	 * One thread means a large decode delays every decode queued behind it.
	 */
	public static ExecutorService executor = Executors.newFixedThreadPool(1);
	DecodeCallback callback;
	File file;
	int minSideLength;
	int maxNumOfPixels;
	
	public DecodeTask(DecodeCallback callback, File file, int minSideLength, int maxNumOfPixels) {
		this.callback = callback;
		this.file = file;
		this.minSideLength = minSideLength;
		this.maxNumOfPixels = maxNumOfPixels; 
	}
	
	protected Bitmap decodeSampled(String... params) {
		Bitmap bitmap = null;
		if (file != null) {
			final String fileName = file.getAbsolutePath();
			final BitmapFactory.Options options = new BitmapFactory.Options();
			// first pass reads only the image bounds
			options.inJustDecodeBounds = true;
			BitmapFactory.decodeFile(fileName, options);
	
			// A cancel during the bounds pass skips the full decode, so the result stays null.
			if(!isCancelled()) {
				
				// The sample size must be set, and inJustDecodeBounds cleared, before the second
				// decodeFile call, or that call would again return only bounds.
				options.inSampleSize = BitmapDecoder.calculateInSampleSize(options, minSideLength, maxNumOfPixels);
				options.inJustDecodeBounds = false;
				bitmap = BitmapFactory.decodeFile(fileName, options);
			}
		}
		
		return bitmap;
	}
	
	@Override
	protected Object doInBackground(Object[] params) {
		return decodeSampled((String[]) params);
	}

	protected void deliverResult(Bitmap bitmap) {
		if(callback != null) {
			callback.onDecoded(bitmap);
		}
	}
	
	@Override
	protected void onPostExecute(Object result) {
		deliverResult((Bitmap)result);
	}
}
