package com.norbeza.net;

import org.json.JSONObject;

public class ApiResponse {
	public JSONObject result;
	public int code;
	public String errorCode;
	public String message;

	// true when the code is non-zero, i.e. when the request failed
	public boolean hasError() {
		return code != 0;
	}
}
