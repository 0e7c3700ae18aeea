/*
 * Holds the interval and score settings, starting from built-in defaults and overwritten by the
 * "user.config" response. getInstance creates the single instance and triggers the fetch whenever
 * the values are neither loaded nor being loaded. The instance is its own callback, so onResponse
 * writes straight into the fields the getters read. Until a successful response arrives, the
 * getters return the defaults.
 */
package com.norbeza.guess.model;

import com.norbeza.net.ApiResponse;
import com.norbeza.net.RequestTask;
import com.norbeza.net.ResponseCallback;
import com.norbeza.net.SignedGetRequest;

public class GameConfig implements ResponseCallback {

	static GameConfig instance = null;
	protected boolean loaded;
	protected int remindInterval = 30;
	protected int creatorDigInterval = 60;
	protected int winnerDigInterval = 60;
	protected int questionAddScore = 5;
	protected int questionDeleteScore = 100;
	protected int questionWinScore = 3;
	protected int questionAnswerScore = 50;
	protected int shareScore = 10;

	/**
	 * Has no default, so it is 0 before loading and also after a response that lacks "reg".
	 */
	protected int registerScore;

	/**
	 * Stops getInstance from firing a second request while one is pending. It is set in
	 * requestConfig and cleared inside the success branch of onResponse.
	 */
	private boolean loading = false;

	private GameConfig() {};

	public static GameConfig getInstance() {
		if (instance == null) {
			instance = new GameConfig();
		}

		if (!instance.loaded && !instance.loading) {
			instance.requestConfig();
		}
		return instance;
	}

	@Override
	public void onResponse(SignedGetRequest request, ApiResponse response) {
		if (!response.hasError()) {
			try {
				// Each optInt falls back to the value given: for example, an absent "remind" key
				// keeps remindInterval at 30.
				registerScore = response.result.optInt("reg");
				remindInterval = response.result.optInt("remind", 30);
				creatorDigInterval = response.result.optInt("dig_creator", 60);
				winnerDigInterval = response.result.optInt("dig_winner", 60);
				questionAddScore = response.result.optInt("question_add", 5);
				questionDeleteScore = response.result.optInt("question_delete", 100);
				questionWinScore = response.result.optInt("question_win", 3);
				questionAnswerScore = response.result.optInt("question_answer", 50);
				shareScore = response.result.optInt("share", 10);
				loaded = true;
				loading = false;
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	
	/**
	 * Passing false makes the next getInstance call request the config again, provided no request
	 * is pending.
	 */
	public void setLoaded(boolean loaded) {
		this.loaded = loaded;
	}

	public RequestTask requestConfig() {
		loading = true;
		SignedGetRequest req = new SignedGetRequest("user.config", false);
		req.putParam("type", "gold");
		RequestTask task = new RequestTask(this);
		task.send(req);
		return task;
	}

	public int getRemindInterval() {
		return remindInterval;
	}
	
	public int getQuestionAddScore() {
		return questionAddScore;
	}
	
	public int getQuestionWinScore() {
		return questionWinScore;
	}
	
	public int getQuestionAnswerScore() {
		return questionAnswerScore;
	}
	
	public int getShareScore() {
		return shareScore;
	}

}
