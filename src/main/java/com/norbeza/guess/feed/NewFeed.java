/*
 * Lazily created shared feed whose pages come from the question-list API, called with "new", null,
 * -1, offset and count.
 */
package com.norbeza.guess.feed;

import com.norbeza.guess.model.ApiRequests;
import com.norbeza.net.RequestTask;

public class NewFeed extends QuestionFeed {
	public static NewFeed instance;
	public static NewFeed getInstance(){
		if(instance == null) instance = new NewFeed();
		return instance;
	}
	@Override
	public RequestTask requestPage(int offset, int count) {
		return ApiRequests.getInstance().fetchQuestionList(this, "new", null, -1, offset, count);
	}

}
