/*
 * An AsyncTask with Object progress. send and isFinished are short names for starting the task and
 * checking whether it has run.
 */
package com.norbeza.task;

import android.os.AsyncTask;

import java.util.concurrent.Executor;

public abstract class BaseRequestTask<Params, Result> extends AsyncTask<Params, Object, Result> {

	public void send(Params... params) {
		// Like execute, this can be called only once per instance.
		execute(params);
	}

	public void send(Executor executor, Params... params) {
		executeOnExecutor(executor, params);
	}

	public boolean isFinished() {
		// True only after the task has completed or been cancelled, and not while it is pending or
		// running.
		return getStatus() == Status.FINISHED;
	}
}
