/*
 * Uploads a multipart entity as the body of a signed "question.upload" POST that requires a
 * session, running in the background over the shared client. If the entity is a
 * ProgressAwareEntity, its progress reports are published as task progress. Cancelling the task
 * aborts the request that is in progress.
 */
package com.norbeza.net;

import android.os.AsyncTask;

import com.norbeza.http.entity.ProgressAwareEntity;
import com.norbeza.listener.ProgressListener;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.protocol.BasicHttpContext;
import org.apache.http.protocol.HttpContext;

import org.apache.http.entity.mime.MultipartEntity;

public class UploadTask extends AsyncTask<String, Long, HttpResponse> implements ProgressListener {
	protected HttpPost request;
	protected MultipartEntity entity;

	public UploadTask(MultipartEntity entity) {
		super();
		this.entity = entity;
		if (this.entity instanceof ProgressAwareEntity) {
			((ProgressAwareEntity) this.entity).setListener(this);
		}
	}

	@Override
	protected HttpResponse doInBackground(String... params) {
		return upload(params);
	}

	/**
	 * Any exception, including a missing session, is printed and results in null, so a null
	 * response means the upload failed.
	 */
	protected HttpResponse upload(String... params) {
		HttpResponse response = null;
		try {
			HttpClient httpClient = ApiClient.getHttpClient();
			HttpContext localContext = new BasicHttpContext();

			request = new SignedPostRequest("question.upload", true);
			request.setEntity(entity);
			( (SignedPostRequest)request ).buildUri();

			response = httpClient.execute(request, localContext);

		} catch (Exception e) {
			e.printStackTrace();
		}
		return response;

	}

	@Override
	protected void onCancelled() {
		super.onCancelled();
		// The request is still null if the task is cancelled before upload has created it.
		if (request != null) {
			request.abort();
		}
	}

	@Override
	public void onProgress(long progress) {
		publishProgress(progress);
	}
}
