package com.b.a.a;

/**
 * Stand-in for the Sina Weibo SDK's access token check (obfuscated as com.b.a.a.a_2): a token
 * with its expires_in, in seconds from now; a() is true while the token is set and not expired.
 */
public class a_2 {
	private final String token;
	private final long expiresAt;

	public a_2(String token, String expiresIn) {
		this.token = token;
		long expires = 0;
		try {
			expires = System.currentTimeMillis() + Long.parseLong(expiresIn) * 1000;
		} catch (NumberFormatException e) {
		}
		this.expiresAt = expires;
	}

	public boolean a() {
		return token != null && token.length() > 0 && System.currentTimeMillis() < expiresAt;
	}
}
