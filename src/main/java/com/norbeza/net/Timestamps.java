/*
 * Returns the current time as milliseconds since the epoch, written as a decimal string.
 */
package com.norbeza.net;

import java.sql.Timestamp;

public class Timestamps {
	public static String currentTimestamp() {
		return "" + new Timestamp(System.currentTimeMillis()).getTime();
	}
}
