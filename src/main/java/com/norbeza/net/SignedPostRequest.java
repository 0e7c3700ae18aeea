/*
 * Builds an HTTP POST whose API call details travel in a signed query string, while the caller
 * supplies the body with setEntity. buildUri collects the session token if required, the fixed
 * fields, a timestamp and the method name into a sorted map, signs the unencoded query joined to a
 * fixed secret string, then sets the URL with the encoded query. Signing and URL building work the
 * same way as in the GET request.
 */
package com.norbeza.net;

import com.norbeza.util.Logger;
import com.norbeza.util.Signer;
import com.norbeza.guess.GuessApp;
import com.norbeza.guess.prefs.GuessException;
import com.norbeza.guess.prefs.UserSession;

import java.io.UnsupportedEncodingException;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URLEncoder;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.SortedMap;
import java.util.TreeMap;

import org.apache.http.client.methods.HttpPost;

public class SignedPostRequest extends HttpPost {
	private SortedMap params;
	private String apiMethod;
	private boolean requiresSession;

	public SignedPostRequest(String api, boolean requiresSession) {
		apiMethod = api;
		this.requiresSession = requiresSession;
		params = new TreeMap();
	}

	private String sign(Map params) throws UnsupportedEncodingException {
		// The signed text is the sorted, unencoded query, then "&", then the secret string.
		String toSign = String.format("%s&%s", buildQuery(params, false), "YOUR_APP_SECRET");
		return Signer.sign(toSign);
	}

	private String buildQuery(Map params, boolean encode) throws UnsupportedEncodingException {
		Set entries = params.entrySet();
		Iterator it = entries.iterator();
		StringBuffer buffer = new StringBuffer();

		while (it.hasNext()) {
			Map.Entry curr = (Map.Entry) it.next();
			String name = (String) curr.getKey();
			String value = (String) curr.getValue();
			// Empty values are skipped when signing but written as "name=" when encoding.
			if (name != null && name.length() > 0 && ((value != null && value.length() > 0) || (encode))) {

				if (encode) {
					name = URLEncoder.encode(name, "UTF-8");
				}

				buffer.append(name);
				buffer.append("=");

				if (encode) {
					value = URLEncoder.encode(value, "UTF-8");
				}

				buffer.append(value);
				if (it.hasNext()) {
					buffer.append("&");
				}
			}
		}
		return buffer.toString();
	}

	/**
	 * Call this after the body is set and before execution; a missing session token throws
	 * GuessException.
	 */
	public void buildUri() throws UnsupportedEncodingException, URISyntaxException, GuessException {
		Logger.info("[ZWRequest.construct] request construct " + apiMethod);

		SortedMap allParams = new TreeMap();
		if (requiresSession) {
			String authToken = UserSession.getInstance().getTopSession();
			if (authToken == null) {
				throw new GuessException();
			}

			allParams.put("top_session", authToken);
		}

		allParams.put("app_key", "YOUR_APP_KEY");
		allParams.put("v", GuessApp.getInstance().getVersionName());
		allParams.put("format", "json");
		allParams.put("timestamp", Timestamps.currentTimestamp());
		allParams.put("method", apiMethod);

		allParams.putAll(params);
		// The signature covers every field collected so far; "r" is added afterwards and is left
		// unsigned.
		allParams.put("sign", sign(allParams));
		allParams.put("r", "caitu");

		String scheme = "https";
		String server = System.getProperty("guess.server", "api.example");
		// The server's host name is read from the guess.server system property and defaults to
		// api.example.
		String url = String.format("%s://%s/?%s", scheme, server, buildQuery(allParams, true));

		URI uri = new URI(url);

		// the query carries the session token, so only host and path are logged
		Logger.info("[ZWRequest.construct] " + uri.getHost() + uri.getPath());

		setURI(uri);
	}
}
