/*
 * Timer task that, on each tick, makes its service poll with itself as callback.
 */
package com.norbeza.guess.service;

import java.util.TimerTask;

class PushTimerTask extends TimerTask {

	final PushService service;

	PushTimerTask(PushService service) {
		this.service = service;
	}

	@Override
	public void run() {
		this.service.sendPollRequest(this.service);
	}

}
