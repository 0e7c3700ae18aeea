/*
 * Represents one guessing question parsed from server JSON. fromJson always builds a new object.
 * loadOrCreate first reuses any instance QuestionCache holds for the id, then refills it and
 * notifies that instance's observers so bound views refresh. Equality depends on id alone.
 */
package com.norbeza.guess.model;

import com.norbeza.guess.R;
import com.norbeza.guess.feed.QuestionCache;

import java.util.Vector;

import org.json.JSONObject;

public class Guess extends Observable {
	private long id;
	private long userId;
	private String describes;
	private String pic;
	private String answer;
	private int type;
	private int guessNumber;

	/**
	 * Holds one single-character string per character of answer_content and is rebuilt on every
	 * fill.
	 */
	private Vector<String> answerChars;
	private int reward;
	private int difficultNum;
	private long createTime;
	private long rightUserId;
	private long rightTime;
	private int nowAnswerNum;

	private String createUserIcon;
	private String createUserNick;

	private String answerUserIcon;
	private String answerUserNick;
	private boolean answered;

	private String userMark;

	private int destinationId;
	private String publishType;

	private int errorUserNum;
	private int rightNum;

	private Guess() {
	}

	public static Guess fromJson(JSONObject json) {
		Guess guess = new Guess();
		guess.fillFromJson(json);

		return guess;
	}

	public static Guess loadOrCreate(JSONObject json) {
		Guess question = null;
		// A JSON object without "id" yields 0 from optLong, so the lookup is made with id 0.
		question = QuestionCache.getQuestion(json.optLong("id"));
		if (question == null) {
			question = new Guess();
		}

		question.fillFromJson(json);
		// A freshly created object has no observers yet, so only a reused cached instance actually
		// notifies anyone.
		question.notifyObservers();

		return question;
	}

	private void fillFromJson(JSONObject json) {
		id = json.optLong("id");
		userId = json.optLong("user_id");
		describes = json.optString("describes");
		pic = json.optString("pic");
		answer = json.optString("answer");
		answerChars = new Vector();
		String answerContent = json.optString("answer_content");
		// Splits the string per char: "abc" becomes ["a", "b", "c"]. Nothing is added when the key
		// is missing.
		if (answerContent != null && answerContent.length() > 0) {
			for (int i = 0; i < answerContent.length(); i++) {
				answerChars.add(String.valueOf(answerContent.charAt(i)));
			}
		}
		// "city" maps to 1, "scenic" to 2, and anything else to -1.
		type = parseType(json.optString("type"));
		destinationId = json.optInt("destination_id");
		guessNumber = json.optInt("guess_number");
		reward = json.optInt("reward");
		rightUserId = json.optLong("right_user_id");
		rightTime = json.optLong("right_time");
		difficultNum = json.optInt("difficult_num");

		createTime = json.optLong("create_time");
		// Only the value 1 counts as answered; 0, 2 or a missing key all give false.
		answered = json.optInt("is_answer") == 1 ? true : false;
		publishType = json.optString("publish_type");
		nowAnswerNum = json.optInt("now_answer_num");

		// When the nested object is absent, the previous creator nick and icon stay in place,
		// which matters when a cached instance is refilled.
		JSONObject createUserinfo = json.optJSONObject("create_userinfo");
		if (createUserinfo != null) {
			UserInfo user = new UserInfo(createUserinfo);

			createUserNick = user.getNick();
			createUserIcon = user.getIcon();
		}

		JSONObject answerUserinfo = json.optJSONObject("answer_userinfo");
		if (answerUserinfo != null) {
			UserInfo user = new UserInfo(answerUserinfo);
			answerUserNick = user.getNick();
			answerUserIcon = user.getIcon();
		}

		userMark = json.optString("usermark");

		errorUserNum = json.optInt("statistics.error_user_num");
		rightNum = json.optInt("statistics.right_num");
	}

	/**
	 * Compares exact lowercase strings, so "City" yields -1.
	 */
	public int parseType(String type) {
		if ("city".equals(type)) {
			return 1;
		} else if ("scenic".equals(type)) {
			return 2;
		}

		return -1;
	}

	public long getId() {
		return id;
	}

	public String getPic() {
		return pic;
	}

	public void setCreateUserIcon(String createUserIcon) {
		this.createUserIcon = createUserIcon;
	}

	public String getAnswer() {
		return answer;
	}

	public void setCreateUserNick(String createUserNick) {
		this.createUserNick = createUserNick;
	}

	public void setUserMark(String userMark) {
		this.userMark = userMark;
	}

	public String getDescribes() {
		return describes;
	}

	/**
	 * Only type 2 gets the scenic icon; 1, -1 and any other value fall back to the city icon.
	 */
	public int getTypeIconRes() {
		return type == 2 ? R.drawable.frd_ic_q_scenic : R.drawable.frd_ic_q_city;
	}

	public int getType() {
		return type;
	}

	public int getGuessNumber() {
		return guessNumber;
	}

	public Vector<String> getAnswerChars() {
		return answerChars;
	}

	public long getUserId() {
		return userId;
	}

	public int getDifficultNum() {
		return difficultNum;
	}

	public long getCreateTime() {
		return createTime;
	}

	public int getNowAnswerNum() {
		return nowAnswerNum;
	}

	public String getCreateUserIcon() {
		return createUserIcon;
	}

	public String getCreateUserNick() {
		return createUserNick;
	}

	public String getAnswerUserIcon() {
		return answerUserIcon;
	}

	public String getAnswerUserNick() {
		return answerUserNick;
	}

	public String getUserMark() {
		return userMark;
	}

	/**
	 * Clears only the answerer's display fields; rightUserId and rightTime keep their values.
	 */
	public void resetRightUser() {
		answerUserNick = null;
		answerUserIcon = null;
	}

	public boolean isRight() {
		return "right".equals(getUserMark());
	}

	/**
	 * A user mark other than "right", "error" or "getanswer" makes both isRight and isFailed
	 * false.
	 */
	public boolean isFailed() {
		return "error".equals(getUserMark()) || "getanswer".equals(getUserMark());
	}

	public int getErrorUserNum() {
		return errorUserNum;
	}

	public int getRightNum() {
		return rightNum;
	}

	@Override
	public boolean equals(Object object) {
		// Two objects parsed separately with the same id count as equal, whatever their other
		// fields hold.
		if (object instanceof Guess) {
			Guess question = (Guess) object;
			return this.id == question.id;
		}

		return false;
	}
}
