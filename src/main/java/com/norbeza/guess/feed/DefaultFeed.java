/*
 * Lazily created shared feed whose pages come from the friend-questions API, called with null, -1,
 * and the requested offset and count.
 */
package com.norbeza.guess.feed;

import com.norbeza.guess.model.ApiRequests;
import com.norbeza.net.RequestTask;

public class DefaultFeed extends QuestionFeed {
	public static DefaultFeed instance;
	public static DefaultFeed getInstance(){
		if(instance == null) instance = new DefaultFeed();
		return instance;
	}
	@Override
	public RequestTask requestPage(int offset, int count) {
		return ApiRequests.getInstance().fetchFriendQuestions(this, null, -1, offset, count);
	}
}
