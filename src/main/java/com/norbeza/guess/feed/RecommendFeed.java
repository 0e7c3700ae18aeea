/*
 * Lazily created shared feed whose pages come from the question-list API, called with "recommend",
 * null, -1, offset and count.
 */
package com.norbeza.guess.feed;

import com.norbeza.guess.model.ApiRequests;
import com.norbeza.net.RequestTask;

public class RecommendFeed extends QuestionFeed {
	public static RecommendFeed instance;
	public static RecommendFeed getInstance(){
		if(instance == null) instance = new RecommendFeed();
		return instance;
	}
	@Override
	public RequestTask requestPage(int offset, int count) {
		return ApiRequests.getInstance().fetchQuestionList(this, "recommend", null, -1, offset, count);
	}

}
