/*
 * Keeps a paged list of questions loaded from the API, and subclasses choose which request fetches
 * a page. refresh asks for the first page and replaces the list, while loadMore asks from the
 * current size and appends. Only one request is pending at a time, because starting another
 * cancels it. onResponse turns the reply's "list" array into Guess objects, registers each with
 * the observer and the shared cache, then tells every listener whether the list was loaded,
 * appended or failed.
 */
package com.norbeza.guess.feed;

import com.norbeza.guess.model.Guess;
import com.norbeza.guess.model.Observer;
import com.norbeza.net.ApiResponse;
import com.norbeza.net.RequestTask;
import com.norbeza.net.ResponseCallback;
import com.norbeza.net.SignedGetRequest;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Vector;

import org.json.JSONArray;
import org.json.JSONObject;

public abstract class QuestionFeed implements ResponseCallback {
	ArrayList questions = new ArrayList();

	/**
	 * Subclasses pass this feed as the callback, so the reply arrives at onResponse.
	 */
	public abstract RequestTask requestPage(int offset, int count);

	/**
	 * True while the pending request is a refresh; it picks replace versus append when the reply
	 * comes.
	 */
	boolean refreshing;
	RequestTask pendingCall;
	Vector listeners = new Vector();
	Observer observer;
	
	public void refresh(int count){
		if (pendingCall != null)
			pendingCall.cancel(true);
		refreshing = true;
		pendingCall = requestPage(0, count);
	}
	@Override
	public void onResponse(SignedGetRequest request, ApiResponse reply) {
		// Cleared first, so a later refresh or loadMore does not try to cancel a finished task.
		pendingCall = null;
		if (!reply.hasError()) {
			try {
				ArrayList more = new ArrayList();
				JSONArray jq = (JSONArray) reply.result.opt("list");
				// An absent or empty list is reported as an error and leaves questions unchanged.
				if (jq == null || jq.length() == 0) {
					notifyError("没有下一题了");
					return;
				}

				for (int i = 0; i < jq.length(); i++) {
					JSONObject o = (JSONObject) jq.get(i);

					Guess g = Guess.loadOrCreate(o);
					more.add(g);
					// The observer key is the question's index in the resulting list: i for a
					// refresh, or size+i when appending, e.g. with 20 loaded the keys are 20, 21,
					// and so on.
					Integer key = refreshing ? Integer.valueOf(i) : Integer
							.valueOf(questions.size() + i);
					if (observer != null)
						g.addObserver(observer, key);
					QuestionCache.putQuestion(Long.valueOf(g.getId()), g);
				}
				if (refreshing) {
					questions = more;
					notifyLoaded();
				} else {
					questions.addAll(more);
					notifyAppended();
				}
			} catch (Exception e) {
				// Any failure inside, such as a list entry that is not a JSON object, ends in this
				// generic error, and nothing is added.
				notifyError("载入出错");
			}
		} else
			notifyError(reply.message);
		// Reached on success and on error, but not after the early return for an empty list, which
		// leaves refreshing as it was.
		refreshing = false;
	}
	public void addListener(FeedListener l) {
		if (!listeners.contains(l))
			listeners.add(l);
	}

	public void setObserver(Observer observer) {
		this.observer = observer;
	}
	void notifyError(String message) {
		Iterator it = listeners.iterator();
		while (it.hasNext())
			((FeedListener) it.next()).onError(message);
	}
	public ArrayList getQuestions() {
		return questions;
	}
	/**
	 * Passes the current size as the offset, e.g. 20 loaded questions request from 20.
	 */
	public void loadMore(int count){
		if (pendingCall != null)
			pendingCall.cancel(true);
		refreshing = false;
		pendingCall = requestPage(questions.size(), count);
	}
	void notifyLoaded() {
		Iterator it = listeners.iterator();
		while (it.hasNext())
			((FeedListener) it.next()).onLoaded();
	}

	void notifyAppended() {
		Iterator it = listeners.iterator();
		while (it.hasNext())
			((FeedListener) it.next()).onAppended();
	}
	
	/**
	 * Also drops every listener, so callers must call addListener again after clearing.
	 */
	public void clear() {
		if (pendingCall != null)
			pendingCall.cancel(true);
		questions.clear();
		listeners.clear();
	}

}
