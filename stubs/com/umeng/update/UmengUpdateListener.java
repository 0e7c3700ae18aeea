package com.umeng.update;

/**
 * Stand-in for the Umeng update service's listener: receives the result of an update check.
 */
public interface UmengUpdateListener {
	void onUpdateReturned(int updateStatus, UpdateResponse updateInfo);
}
