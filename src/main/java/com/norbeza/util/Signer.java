/*
 * Hex MD5 digest of a string; DownloadCache uses it to name its cache files.
 */
package com.norbeza.util;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class Signer {

	/**
	 * The lower-case hex MD5 of the UTF-8 bytes of s.
	 */
	public static String sign(String s) {
		try {
			byte[] digest = MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8));
			StringBuilder hex = new StringBuilder();
			for (byte b : digest) {
				// %02x prints a negative byte as its unsigned value, so each byte gives exactly
				// two characters and the result is 32 characters long.
				hex.append(String.format("%02x", b));
			}
			return hex.toString();
		} catch (NoSuchAlgorithmException e) {
			// Not expected to happen, because every Java platform must provide MD5.
			throw new RuntimeException(e);
		}
	}
}
