/*
 * A notification record read once from JSON, with a constant for each known type string and two
 * status values. Missing numeric keys become 0 through optInt and optLong. Nothing changes after
 * construction apart from subclasses, since the fields are protected.
 */
package com.norbeza.guess.model;

import org.json.JSONObject;

public class Notice {
	protected int id;
	protected int userId;
	protected int sponsorId;
	protected String type;
	protected int relationId;
	protected String content;
	protected int status;
	protected long createTime;

	public static String MESSAGE_TYPE = "message";
	public static String URL_TYPE = "url";
	public static String COMMENT_TYPE = "comment";
	public static String FRIEND_TYPE = "friend";
	public static String ANSWER_RIGHT_TYPE = "answer_right";
	public static String ANSWER_WRONG_TYPE = "answer_wrong";

	/**
	 * Numeric status values on the same scale as getStatus().
	 */
	public static int STATE_ONE = 1;
	public static int STATE_TWO = 2;

	public Notice(JSONObject json) {
		id = json.optInt("id");
		userId = json.optInt("user_id");
		sponsorId = json.optInt("sponsor_id");
		type = json.optString("type");
		relationId = json.optInt("relation_id");
		content = json.optString("content");
		status = json.optInt("status");
		// Reads the key "createtime" with no underscore, unlike the "create_time" key used by the
		// other models.
		createTime = json.optLong("createtime");
	}

	public int getSponsorId() {
		return sponsorId;
	}

	public String getType() {
		return type;
	}

	public int getRelationId() {
		return relationId;
	}

	public String getContent() {
		return content;
	}

	public int getStatus() {
		return status;
	}

	public long getCreateTime() {
		return createTime;
	}

}
