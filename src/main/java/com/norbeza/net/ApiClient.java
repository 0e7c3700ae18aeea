/*
 * Sends signed GET requests through one shared Apache HttpClient and turns every outcome into an
 * ApiResponse instead of throwing. send builds the request's URI, executes it, and maps the HTTP
 * status, the JSON "status" field and each caught exception to a code and message. getHttpClient
 * creates the client on first use and returns it afterwards; send also reads that client's pooled
 * connection manager for its log lines. activeCount and totalCount are static counters shared by
 * all calls and logged by send.
 */
package com.norbeza.net;

import java.io.IOException;
import java.net.URISyntaxException;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.HttpVersion;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpParams;
import org.apache.http.params.HttpProtocolParams;
import org.apache.http.protocol.HTTP;
import org.apache.http.util.EntityUtils;
import org.json.JSONException;
import org.json.JSONObject;

import com.norbeza.util.Logger;
import com.norbeza.guess.prefs.GuessException;

public class ApiClient {
	/**
	 * Null until the first getHttpClient call, then reused by every later request.
	 */
	private static HttpClient sharedClient;

	static int activeCount = 0;
	static int totalCount = 0;

	/**
	 * Code 0 means success, with result taken from the JSON "result" object; -1 covers HTTP,
	 * protocol, I/O, URI, parsing and server-reported errors; 601 means buildUri found no session
	 * before anything was sent.
	 */
	static ApiResponse send(SignedGetRequest request) {
		activeCount += 1;
		totalCount += 1;
		// The cast holds because getHttpClient only ever builds its client over a
		// ThreadSafeClientConnManager.
		int connections = ((ThreadSafeClientConnManager) ApiClient.getHttpClient().getConnectionManager()).getConnectionsInPool();

		Logger.info(String.format("[ThreadSafeClientConnManager] 1 connections = %d, total count = %d, count = %d", connections, totalCount, activeCount));
		ApiResponse resp = new ApiResponse();

		try {
			// The URI is built here, per call, so each request gets a fresh timestamp and
			// signature; a missing session throws GuessException and no network call is made.
			request.buildUri();
			HttpResponse httpResponse = ApiClient.getHttpClient().execute(request);
			Logger.info(String.format("[ThreadSafeClientConnManager] 2 connections = %d, total count = %d, count = %d", connections, totalCount, activeCount));

			int statuscode = httpResponse.getStatusLine().getStatusCode();
			// Any status but 200, including other 2xx codes such as 204, counts as failure, and
			// the body is not read.
			if (statuscode != HttpStatus.SC_OK) {
				resp.code = -1;
				resp.message = "http错误,错误码" + statuscode + ", " + httpResponse.getStatusLine().getReasonPhrase();
				Logger.error("[ZWResponse.request] statuscode != 200: " + resp.message);
			} else {
				String jsonString = EntityUtils.toString(httpResponse.getEntity());
				Logger.info("[ZWResponse.request] response jsonString = " + jsonString);

				JSONObject jsonObj;
				try {
					jsonObj = new JSONObject(jsonString);
					String status = jsonObj.getString("status");
					// optJSONObject gives null when "result" is missing or not an object; on
					// success that null is stored as the result.
					JSONObject object = jsonObj.optJSONObject("result");

					if ("success".equals(status)) {
						// request succeed
						resp.result = object;
						resp.code = 0;
						resp.message = null;
					} else {
						// return error message
						resp.code = -1;
						resp.errorCode = object.optString("error_code");
						// A server error code of "601" gets the same re-login message as a missing
						// session, but code stays -1 rather than 601.
						if ("601".equals(resp.errorCode)) {
							resp.message = "未登录或登陆过期，请退出重新登陆";
						} else {
							resp.message = object.optString("error_msg");
						}
						Logger.error("[ZWResponse.request] response error_msg = " + resp.message);
					}
				} catch (JSONException e1) {

					// Reached when the body is not valid JSON or has no "status" key, since
					// getString throws for a missing key.
					resp.code = -1;
					resp.message = "返回数据错误，解析出错";
					e1.printStackTrace();
				}
			}
		} catch (URISyntaxException e) {
			resp.code = -1;
			resp.message = "请求出错，地址错误";
			e.printStackTrace();
		} catch (GuessException e) {
			resp.code = 601;
			resp.message = "未登录或登陆过期，请退出重新登陆";
			e.printStackTrace();
		} catch (ClientProtocolException e) {
			resp.code = -1;
			resp.message = "请求出错，协议错误";
			e.printStackTrace();
		} catch (IOException e) {
			// Covers network failures and the UnsupportedEncodingException that buildUri can
			// throw; ClientProtocolException is also an IOException, so it has to be caught above
			// this.
			resp.code = -1;
			resp.message = "网络出错";
			e.printStackTrace();
		}
		Logger.error("[ZWResponse.request] exception error_msg = " + resp.message);
		activeCount -= 1;
		return resp;
	}

	public static HttpClient getHttpClient() {
		if (sharedClient == null) {
			Logger.info("[ZWClient.getHttpClient] create HttpClient");
			HttpParams params = new BasicHttpParams();
			HttpProtocolParams.setVersion(params, HttpVersion.HTTP_1_1);
			HttpProtocolParams.setContentCharset(params, HTTP.UTF_8);
			// Makes requests that carry a body send "Expect: 100-continue" and wait for the
			// server's go-ahead first.
			HttpProtocolParams.setUseExpectContinue(params, true);

			SchemeRegistry schReg = new SchemeRegistry();
			schReg.register(new Scheme("http", PlainSocketFactory.getSocketFactory(), 80));
			schReg.register(new Scheme("https", SSLSocketFactory.getSocketFactory(), 443));
			// A pooled, thread-safe manager lets tasks running at the same time share this one
			// client.
			final ThreadSafeClientConnManager tm = new ThreadSafeClientConnManager(params, schReg);

			sharedClient = new DefaultHttpClient(tm, params);

		}
		return sharedClient;
	}
	
}
