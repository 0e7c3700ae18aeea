package com.umeng.update;

/**
 * Stand-in for the Umeng update service's answer: the newest version and its change log.
 */
public class UpdateResponse {
	public String version;
	public String updateLog;
}
