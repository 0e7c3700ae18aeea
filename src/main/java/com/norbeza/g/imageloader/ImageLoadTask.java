/*
 * Loads an image from a URL in two stages. The background step returns a file, taken from
 * DownloadCache or downloaded into it first; on completion that file goes to an asynchronous
 * DecodeTask sized by the target dimensions. The callback is held weakly and reached through
 * CallbackBridge. A failed download yields a null file, which decodes to null and ends in
 * onFailed. Cancelling this task also cancels a running decode.
 */
package com.norbeza.g.imageloader;

import com.norbeza.cache.download.DownloadCache;
import com.norbeza.task.BaseRequestTask;

import java.io.File;
import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ImageLoadTask extends BaseRequestTask {
	public static ExecutorService executor = Executors.newFixedThreadPool(5);
	
	int targetWidth = -1;
	int targetHeight = -1;
	
	/**
	 * Weak, so a pending load does not keep the callback's owner alive.
	 */
	WeakReference callbackRef;
	DecodeTask decodeTask;
	
	protected File downloadFile(String... params) {
		try {
			URL url = new URL(params[0]);
			
			File file = DownloadCache.getFile(url);
			if(file!=null)
				return file;
			
			HttpURLConnection httpConn = (HttpURLConnection) url.openConnection();
			httpConn.setUseCaches(true); 
			httpConn.connect();
			
			if (httpConn.getResponseCode() != HttpURLConnection.HTTP_OK) {
				httpConn.disconnect();
				return null;
			}
			
			httpConn.getContentType();
			
			InputStream inputStream = httpConn.getInputStream();
			
			
			DownloadCache.save(url, inputStream);
			httpConn.disconnect();
			// The file is read back from the cache after saving, so the result is the cached copy,
			// or null if saving produced none.
			file = DownloadCache.getFile(url);
			if(file!=null)
				return file;
		} catch (Exception ex) {
			
		}
		
		return null;
	}

	
	@Override
	protected Object doInBackground(Object[] params) {
		return downloadFile((String[]) params);
	}


	public void setTargetSize(int width, int height) {
		targetWidth = width;
		targetHeight = height;
	}

	public void setCallback(ImageCallback callback) {
		if(callbackRef!=null) {
			callbackRef.clear();
			callbackRef=null;
		}
		callbackRef = new WeakReference(callback);
	}
	
	protected void startDecode(File result) {
		// Only a pixel budget is used, with the minimum side disabled as -1. A negative target
		// side leaves the budget at -1, giving sample size 1. For example, a 200x100 target gives
		// 20000 pixels; an 800x600 image then has ratio ceil(sqrt(480000/20000)) = 5, which rounds
		// up to a sample size of 8.
		int pixels = -1;
		if(targetWidth>=0 && targetHeight>=0) {
			pixels = targetWidth*targetHeight;
		}
		
		try {
			decodeTask = BitmapDecoder.decodeAsync(new CallbackBridge(this), result, -1, pixels);
		} catch (Exception e) {
			
		}
		
	}
	
	@Override
	protected void onPostExecute(Object result) {
		startDecode((File)result);
	}
	
	public void load(String url) {
		executeOnExecutor(executor, new String[] {url});
	}

	@Override
	protected void onCancelled() {
		super.onCancelled();
		if(decodeTask!=null) {
			decodeTask.cancel(true);
			decodeTask=null;
		}
	}
	
}
