package com.norbeza.openApiHelper;

/**
 * The open platforms the app signs in with: 0 is QQ, 1 is Sina Weibo.
 */
public class OpenApiHelper {
	public static final int TYPE_QQ = 0;
	public static final int TYPE_SINA = 1;

	public static boolean isValidType(int type) {
		return type == TYPE_QQ || type == TYPE_SINA;
	}
}
