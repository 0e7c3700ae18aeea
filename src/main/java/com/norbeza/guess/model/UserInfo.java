/*
 * A user profile snapshot parsed from JSON. parseJson is public so an existing object can be
 * refilled, but it does not notify observers. Missing numeric keys become 0 through optInt and
 * optLong.
 */
package com.norbeza.guess.model;

import org.json.JSONObject;

public class UserInfo extends Observable {
	private long userId;
	private int gold;
	private String nick;
	private String icon;
	private String userType;

	private int guessNum;
	private int guessSuccess;
	private int questionNum;
	private int hasNew;
	private int rank;
	private int messageNum;

	public UserInfo(JSONObject info) {
		parseJson(info);
	}

	public long getUserId() {
		return userId;
	}

	public void parseJson(JSONObject info) {
		// When "user_id" is absent, the id is 0.
		this.userId = info.optLong("user_id");
		nick = info.optString("nick");
		icon = info.optString("icon");
		userType = info.optString("type");
		gold = info.optInt("gold");
		guessSuccess = info.optInt("guess_success");
		// guessNum and guessSuccess come from separate keys; no ratio is derived here.
		guessNum = info.optInt("guess_num");
		questionNum = info.optInt("question_num");
		hasNew = info.optInt("has_new");
		rank = info.optInt("rank");
		messageNum = info.optInt("message_num");
	}

	public String getNick() {
		return nick;
	}

	public String getIcon() {
		return icon;
	}

	public int getGold() {
		return gold;
	}

	public int getGuessNum() {
		return guessNum;
	}

	public int getGuessSuccess() {
		return guessSuccess;
	}

	public int getQuestionNum() {
		return questionNum;
	}

	public int getHasNew() {
		return hasNew;
	}

	public int getRank() {
		return rank;
	}

	public int getMessageNum() {
		return messageNum;
	}

}
