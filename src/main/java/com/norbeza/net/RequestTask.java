/*
 * Runs one signed GET through ApiClient.send as a background task and passes the request and its
 * ApiResponse to the callback, unless cancel has already cleared it.
 */
package com.norbeza.net;

import com.norbeza.task.BaseRequestTask;

public class RequestTask extends BaseRequestTask<SignedGetRequest, ApiResponse> {
	
	private SignedGetRequest request;
	private ResponseCallback callback;
	private ApiResponse response;
	
	public RequestTask(ResponseCallback callback) {
		this.callback = callback;
	}
	
	@Override
	protected ApiResponse doInBackground(SignedGetRequest... params) {
		request = params[0];
		
		response = ApiClient.send(request);
		
		return response;
	}

	/**
	 * do not call callback when task is cancelled
	 */
	public void cancel() {
		// The callback is cleared before cancelling, so if onPostExecute still runs it reports
		// nothing.
		callback = null;
		super.cancel(true);
	}

	@Override
	protected void onPostExecute(ApiResponse response) {
		
		if (callback != null) {
			callback.onResponse(request, response);
		}
	}
	
	
}
