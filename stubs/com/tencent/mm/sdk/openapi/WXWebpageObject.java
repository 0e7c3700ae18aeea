package com.tencent.mm.sdk.openapi;

/**
 * Stand-in for the WeChat SDK's web page object: the page a shared message links to.
 */
public class WXWebpageObject {
	public String webpageUrl;
}
