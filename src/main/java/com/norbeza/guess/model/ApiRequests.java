/*
 * Each public method sends one server call by building a SignedGetRequest for a named endpoint,
 * adding its arguments as parameters, wrapping the caller's ResponseCallback in a RequestTask and
 * sending it on a shared thread pool. The methods keep no state between calls and depend only on
 * their arguments and the static executor, so they can be called in any order. The returned task
 * lets the caller keep hold of the request while it is in flight. The result arrives only through
 * the callback.
 */
package com.norbeza.guess.model;

import com.norbeza.net.RequestTask;
import com.norbeza.net.ResponseCallback;
import com.norbeza.net.SignedGetRequest;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ApiRequests {
	/**
	 * Created on the first getInstance call and reused afterwards; it carries no fields of its
	 * own.
	 */
	private static ApiRequests instance = null;

	/**
	 * Private so that getInstance is the only way to obtain an object.
	 */
	private ApiRequests() {
	}

	public static ApiRequests getInstance() {
		if (instance == null) {
			instance = new ApiRequests();
		}

		return instance;
	}

	/**
	 * Static and shared by every request. A cached pool starts a thread when none is idle and
	 * reuses idle ones, so several requests can run at once.
	 */
	private static ExecutorService executor = Executors.newCachedThreadPool();

	/**
	 * Asks for a single page of the rank list with a fixed size of 50; no page or offset is sent.
	 */
	public RequestTask fetchRankList(ResponseCallback callback) {
		SignedGetRequest request = new SignedGetRequest("user.rank", true);
		request.putParam("pagesize", "50");

		RequestTask task = new RequestTask(callback);
		// The callback given to the RequestTask is what receives the response; this method returns
		// before it arrives.
		task.send(executor, request);
		return task;
	}

	/**
	 * Sends only the question id, converted to a decimal string (for example 42 becomes "42").
	 */
	public RequestTask checkUserAnswered(ResponseCallback callback,
			long questionId) {
		SignedGetRequest request = new SignedGetRequest(
				"question.IsUserAnswenQuestion", true);
		request.putParam("question_id", String.valueOf(questionId));

		RequestTask task = new RequestTask(callback);
		task.send(executor, request);
		return task;
	}

	/**
	 * Both the current id and the offset go out as decimal strings through putParam rather than
	 * putIntParam.
	 */
	public RequestTask fetchNextFriendQuestion(ResponseCallback callback,
			long id, int offset) {
		SignedGetRequest request = new SignedGetRequest(
				"question.NextFriendQuestion", true);
		request.putParam("id", String.valueOf(id));
		request.putParam("offset", String.valueOf(offset));

		RequestTask task = new RequestTask(callback);
		task.send(executor, request);
		return task;
	}

	/**
	 * Page, offset and page size are passed through unchecked, so zero or negative values reach
	 * the server as given.
	 */
	public RequestTask fetchCommentList(ResponseCallback callback,
			long questionId, int page, int offset, int perpage) {
		SignedGetRequest request = new SignedGetRequest(
				"question.CommentList", true);
		request.putParam("question_id", String.valueOf(questionId));
		request.putIntParam("page", page);
		request.putIntParam("offset", offset);
		request.putIntParam("pagesize", perpage);

		RequestTask task = new RequestTask(callback);
		task.send(executor, request);
		return task;
	}

	/**
	 * Unlike the list methods, user_id is always attached, even when it is 0.
	 */
	public RequestTask fetchNextAnswerQuestion(ResponseCallback callback,
			long id, int offset, long userId) {
		SignedGetRequest request = new SignedGetRequest("question.NextAnswerQuestion", true);
		request.putParam("id", String.valueOf(id));
		request.putParam("offset", String.valueOf(offset));
		request.putLongParam("user_id", userId);

		RequestTask task = new RequestTask(callback);
		task.send(executor, request);
		return task;
	}

	/**
	 * Only the id is put on the request.
	 */
	public RequestTask fetchQuestion(ResponseCallback callback, long id,
			String field) {
		SignedGetRequest request = new SignedGetRequest("question.getquestion",
				true);
		request.putParam("id", String.valueOf(id));

		RequestTask task = new RequestTask(callback);
		task.send(executor, request);
		return task;
	}

	// 回答问题
	public RequestTask submitAnswer(ResponseCallback callback, long questionId,
			String answer, boolean isright) {
		// Uses the same signed GET as the fetch methods, even though this call changes state on
		// the server.
		SignedGetRequest request = new SignedGetRequest("question.answer", true);
		request.putParam("question_id", String.valueOf(questionId));
		request.putParam("answer", answer);
		// The boolean travels as a digit: true becomes isright=1 and false becomes isright=0.
		request.putParam("isright", isright ? "1" : "0");

		RequestTask task = new RequestTask(callback);
		task.send(executor, request);
		return task;
	}

	/**
	 * The fields string is forwarded verbatim, and paging uses the same page, offset and pagesize
	 * trio as fetchCommentList.
	 */
	public RequestTask fetchFriendQuestions(ResponseCallback callback,
			String fields, int page, int offset, int perpage) {
		SignedGetRequest request = new SignedGetRequest(
				"question.FriendQuestionList", true);
		request.putParam("fields", fields);
		request.putIntParam("page", page);
		request.putIntParam("offset", offset);
		request.putIntParam("pagesize", perpage);

		RequestTask task = new RequestTask(callback);
		task.send(executor, request);
		return task;
	}

	// 问题列表
	public RequestTask fetchUserQuestions(ResponseCallback callback,
			String fields, int page, int offset, int perpage, long userId) {
		// Has the same paging parameters as fetchFriendQuestions, plus an optional user filter.
		SignedGetRequest request = new SignedGetRequest(
				"question.UserQuestionList", true);
		request.putParam("fields", fields);
		request.putIntParam("page", page);
		request.putIntParam("offset", offset);
		request.putIntParam("pagesize", perpage);
		// A userId of 0 means the request carries no user_id parameter at all. Any other value,
		// negative included, is sent.
		if (userId != 0) {
			request.putParam("user_id", String.valueOf(userId));
		}

		RequestTask task = new RequestTask(callback);
		task.send(executor, request);
		return task;
	}

	/**
	 * Combines a fields selector, the question id and the paging trio. Each value is forwarded
	 * without checks.
	 */
	public RequestTask fetchAnswerUserRank(ResponseCallback callback,
			String fields, long questionId, int page, int offset, int perpage) {
		SignedGetRequest request = new SignedGetRequest(
				"question.QuestionAnswerUserRank", true);
		request.putParam("fields", fields);
		request.putParam("question_id", String.valueOf(questionId));

		request.putIntParam("page", page);
		request.putIntParam("offset", offset);
		request.putIntParam("pagesize", perpage);

		RequestTask task = new RequestTask(callback);
		task.send(executor, request);
		return task;
	}

	/**
	 * The type string is passed as is, and user_id is always sent, as in fetchNextAnswerQuestion.
	 */
	public RequestTask fetchNextQuestion(ResponseCallback callback, String type,
			long id, int offset, long userId) {
		SignedGetRequest request = new SignedGetRequest("question.NextQuestion", true);
		request.putParam("type", type);
		request.putParam("id", String.valueOf(id));
		request.putParam("offset", String.valueOf(offset));
		request.putLongParam("user_id", userId);

		RequestTask task = new RequestTask(callback);
		task.send(executor, request);
		return task;
	}

	/**
	 * The order string is forwarded verbatim alongside the paging values.
	 */
	public RequestTask fetchQuestionList(ResponseCallback callback,
			String order, String fields, int page, int offset, int perpage) {
		SignedGetRequest request = new SignedGetRequest("question.list", true);
		request.putParam("order", order);
		request.putIntParam("page", page);
		request.putIntParam("offset", offset);
		request.putIntParam("pagesize", perpage);

		RequestTask task = new RequestTask(callback);
		task.send(executor, request);
		return task;
	}

	// 发布问题
	public RequestTask publishQuestion(ResponseCallback callback, String pic,
			String describes, String answer,
			String type, int guessNumber,
			int destinationId) {
		// guessNumber is turned into text with String.valueOf (for example 3 becomes "3"). The
		// other values are sent as given.
		SignedGetRequest request = new SignedGetRequest("question.publish",
				true);
		request.putParam("pic", pic);
		request.putParam("describes", describes);
		request.putParam("answer", answer);
		request.putParam("type", type);
		request.putParam("guess_number", String.valueOf(guessNumber));

		RequestTask task = new RequestTask(callback);
		task.send(executor, request);
		return task;
	}

	/**
	 * Sends a single question_id parameter.
	 */
	public RequestTask sendRemind(ResponseCallback callback, long questionId) {
		SignedGetRequest request = new SignedGetRequest("user.remind", true);
		request.putParam("question_id", String.valueOf(questionId));

		RequestTask task = new RequestTask(callback);
		task.send(executor, request);
		return task;
	}

	// 创建评论
	public RequestTask createComment(ResponseCallback callback,
			long questionId, String content) {
		// The comment text is sent unchanged as the content parameter.
		SignedGetRequest request = new SignedGetRequest(
				"question.createcomment", true);

		request.putParam("question_id", String.valueOf(questionId));
		request.putParam("content", content);

		RequestTask task = new RequestTask(callback);
		task.send(executor, request);
		return task;
	}

	// 用户回答的问题列表
	public RequestTask fetchUserAnswerQuestions(ResponseCallback callback,
			String fields, int page, int offset, int perpage, long userId) {
		// Mirrors fetchUserQuestions, including leaving out user_id when it is 0.
		SignedGetRequest request = new SignedGetRequest(
				"question.UserAnswerQuestionList", true);
		request.putParam("fields", fields);
		request.putIntParam("page", page);
		request.putIntParam("offset", offset);
		request.putIntParam("pagesize", perpage);
		if (userId != 0) {
			request.putParam("user_id", String.valueOf(userId));
		}
		RequestTask task = new RequestTask(callback);
		task.send(executor, request);
		return task;
	}
	
	/**
	 * Sends only the question id to a user-scoped endpoint.
	 */
	public RequestTask showAnswer(ResponseCallback callback, long questionId) {
		SignedGetRequest request = new SignedGetRequest("user.ShowAnswer", true);
		request.putParam("question_id", String.valueOf(questionId));

		RequestTask task = new RequestTask(callback);
		task.send(executor, request);
		return task;
	}
	
	/**
	 * Only the id is sent; the response goes to the supplied callback.
	 */
	public RequestTask reduceOnlineUserNum(ResponseCallback callback, long id) {
		SignedGetRequest request = new SignedGetRequest("question.ReduceOnlineUserNum", true);
		request.putParam("id", String.valueOf(id));

		RequestTask task = new RequestTask(callback);
		task.send(executor, request);
		return task;
	}
}
