/*
 * A small observer registry for the model classes, plus a static helper that formats a
 * Unix-seconds timestamp as a short Chinese "time ago" label.
 */
package com.norbeza.guess.model;

import java.util.ArrayList;
import java.util.HashMap;

public class Observable {

	/**
	 * Only the largest unit is shown: 90 seconds ago gives day 0, hour 0, minu 1, so "1分前". A diff
	 * of 2.5 days gives "2天前".
	 */
	public static String formatTimeAgo(long createTime) {
		StringBuffer timeText = new StringBuffer();
		int diffTime = (int) (System.currentTimeMillis() / 1000 - createTime);
		// A timestamp that is now or in the future gets a fixed zero-minute label.
		if (diffTime <= 0) {
			return "0分钟前";
		}
		int day = diffTime / (24 * 3600);
		if (day > 0) {
			timeText.append(day).append("天");
		} else {
			diffTime = diffTime % (24 * 3600);
			int hour = diffTime / 3600;
			diffTime = diffTime % 3600;
			int minu = diffTime / 60;
			int sec = diffTime % 60;
			if (hour > 0) {
				timeText.append(hour).append("小时");
			} else if (minu > 0) {
				timeText.append(minu).append("分");
			} else {
				timeText.append(sec).append("秒");
			}
		}
		timeText.append("前");
		return timeText.toString();
	}

	ArrayList observers = new ArrayList();
	HashMap observerData = new HashMap();

	/**
	 * Registering the same observer again replaces its stored data without adding a duplicate. A
	 * null observer is ignored.
	 */
	public void addObserver(Observer obs, Object data) {
		if (obs == null) {
			return;
		}

		if (!observers.contains(obs)) {
			observers.add(obs);
		}
		observerData.put(obs, data);
	}

	/**
	 * Each observer receives the data it registered with.
	 */
	public void notifyObservers() {
		for (int i = 0; i < observers.size(); i++) {
			Observer obs = (Observer) observers.get(i);
			obs.update(this, observerData.get(obs));
		}
	}

}
