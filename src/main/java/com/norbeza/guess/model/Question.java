/*
 * A text entry with its author nick, parsed from JSON. When asked, it hides a keyword inside its
 * content by replacing the text span that spells it with asterisks.
 */
package com.norbeza.guess.model;

import org.json.JSONObject;

public class Question extends Observable {
	private long id;
	private long userId;
	private long questionId;
	private String nick;
	private String content;
	private long createTime = 0;
	private String keyword;

	/**
	 * Fills placeholder nick and content with a zero time.
	 */
	public Question() {
		nick = "牛逼的人";
		content = "破题目";
		createTime = 0;
	}

	public Question(JSONObject json, String keyword, boolean mask) {
		this.keyword = keyword;
		id = json.optLong("id");
		userId = json.optLong("user_id");
		questionId = json.optLong("question_id");
		createTime = json.optLong("create_time");
		if(mask) {
			content = maskKeyword(json.optString("content"));
		} else {
			content = json.optString("content");
		}
		// Reads the literal key "user.nick" from the top-level object.
		nick = json.optString("user.nick");
	}

	public String getContent() {
		return content;
	}

	/**
	 * Matches against a copy with spaces removed. For keyword "ab" and content "x a b", the copy
	 * "xab" matches, and the span from the first 'a' to the next 'b' ("a b") becomes "***", giving
	 * "x ***".
	 */
	public String maskKeyword(String content) {
		if(keyword != null) {
			String tmp = content.replace("   ", "").replace(" ", "");
			while(tmp.contains(keyword)) {
				tmp =tmp.replace(keyword, "");
				String str = content.substring(content.indexOf(keyword.charAt(0)), content.indexOf(keyword.charAt(keyword.length() - 1), content.indexOf(keyword.charAt(0))) + 1);
				content = content.replace(str, maskText(str));
			}
		}
		
		return content;
	}

	public void setCreateTime(long createTime) {
		this.createTime = createTime;
	}

	public String getNick() {
		return nick;
	}

	/**
	 * Returns a string of asterisks of the same length. Null or empty input comes back unchanged.
	 */
	public String maskText(String text) {
		if (text != null && text.length() != 0) {
			int length = text.length();
			StringBuffer buffer = new StringBuffer(length);
			for (int i = 0; i < length; i++) {
				buffer.append("*");
			}
			text = buffer.toString();
		}
		return text;
	}

	public long getCreateTime() {
		return createTime;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public void setNick(String nick) {
		this.nick = nick;
	}
}
