/*
 * Receives a finished signed request along with the ApiResponse it produced.
 */
package com.norbeza.net;

public interface ResponseCallback {
	void onResponse(SignedGetRequest request, ApiResponse response);
}
