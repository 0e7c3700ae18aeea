package com.tencent.mm.sdk.openapi;

/**
 * Stand-in for the WeChat SDK's response from the WeChat app, with its result codes.
 */
public class BaseResp {
	public static class ErrCode {
		public static final int ERR_OK = 0;
		public static final int ERR_COMM = -1;
		public static final int ERR_USER_CANCEL = -2;
		public static final int ERR_AUTH_DENIED = -4;
	}

	public int errCode;
	public String errStr;
	public String transaction;
}
