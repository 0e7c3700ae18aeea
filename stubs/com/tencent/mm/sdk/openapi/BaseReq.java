package com.tencent.mm.sdk.openapi;

/**
 * Stand-in for the WeChat SDK's request to the WeChat app.
 */
public abstract class BaseReq {
	public String transaction;

	/**
	 * True when the request holds everything WeChat needs to carry it out.
	 */
	abstract boolean checkArgs();
}
