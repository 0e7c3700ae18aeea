/*
 * Holds the single logged-in user and its session token, and builds the user-related API calls.
 * Each call wraps one SignedGetRequest in a RequestTask, sends it and returns the task. Most calls
 * report to the caller's callback, while login, config and logout report to this object.
 * onResponse stores the user and session after a successful login, saves the provider token, login
 * type and binding, and posts an on_login event. It also records which providers a config reply
 * enabled, then forwards every reply to the listener set by requestConfig.
 */
package com.norbeza.guess.prefs;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import com.norbeza.event.Event;
import com.norbeza.event.EventBus;
import com.norbeza.util.DeviceInfo;
import com.norbeza.util.Logger;
import com.norbeza.guess.GuessApp;
import com.norbeza.guess.model.UserInfo;
import com.norbeza.net.ApiResponse;
import com.norbeza.net.RequestTask;
import com.norbeza.net.ResponseCallback;
import com.norbeza.net.SignedGetRequest;
import com.norbeza.openApiHelper.OpenApiHelper;
import com.norbeza.openApiHelper.OpenApiTokenStore;

import java.util.HashMap;

public class UserSession implements ResponseCallback {
	/**
	 * Created eagerly when the class loads; the private constructor keeps it the only instance.
	 */
	private static UserSession INSTANCE = new UserSession();

	private UserSession() {
	}

	public static UserSession getInstance() {
		return INSTANCE;
	}
	/**
	 * Maps TYPE_QQ to "qq" and TYPE_SINA to "sina"; any other value gives null. The same order
	 * is used by BindPrefs.BIND_KEYS and in onResponse.
	 */
	public static final String providerName(int providerType) {
		String type = null;
		switch (providerType) {
		case OpenApiHelper.TYPE_QQ:
			type = "qq";
			break;
		case OpenApiHelper.TYPE_SINA:
			type = "sina";
			break;
		}
		return type;
	}

	/**
	 * Session token from the last successful login; null means logged out.
	 */
	private String topSession = null;
	private UserInfo currentUser = null;
	/**
	 * Both start true, and only a config reply can turn them off; nothing here turns them back on.
	 */
	private boolean sinaEnabled = true;
	private boolean qqEnabled = true;
	
	public RequestTask requestBindList(ResponseCallback listener) {
		SignedGetRequest req = new SignedGetRequest("user.bindList", true);
		RequestTask rt = new RequestTask(listener);
		rt.send(new SignedGetRequest[] { req });
		return rt;
	}

	public RequestTask trackLocation(ResponseCallback listener, double longitude,
			double latitude) {
		// Returns null instead of a task when not logged in, so callers must accept a null result.
		if (topSession == null)
			return null;
		SignedGetRequest req = new SignedGetRequest("user.track", false);
		req.putParam("longitude", String.valueOf(longitude));
		req.putParam("latitude", String.valueOf(latitude));
		req.putParam("top_session", topSession);
		RequestTask rt = new RequestTask(listener);
		rt.send(new SignedGetRequest[] { req });
		return rt;
	}

	public RequestTask deleteMessage(ResponseCallback listener, int id) {
		SignedGetRequest req = new SignedGetRequest("user.messagedelete", true);
		// An id of 0 sends the request with no ids parameter.
		if(id!=0)
			req.putIntParam("ids", id);
		RequestTask rt = new RequestTask(listener);
		rt.send(new SignedGetRequest[] { req });
		return rt;
	}
	public RequestTask requestMessages(ResponseCallback listener, int page, int offset, int count) {
		SignedGetRequest req = new SignedGetRequest("user.messagelist", true);
		req.putIntParam("page", page);
		req.putIntParam("offset", offset);
		req.putParam("pagesize", String.valueOf(count));
		RequestTask rt = new RequestTask(listener);
		rt.send(new SignedGetRequest[] { req });
		return rt;
	}

	public RequestTask requestUserDetail(ResponseCallback listener, long id) {
		SignedGetRequest req = new SignedGetRequest("user.detail", true);
		// Ids of 0 or below leave user_id out of the request.
		if (id > 0)
			req.putParam("user_id", String.valueOf(id));
		RequestTask rt = new RequestTask(listener);
		rt.send(new SignedGetRequest[] { req });
		return rt;
	}
	public RequestTask shareQuestion(ResponseCallback listener,String provider,String platform,long id,String content,String shareLink) {
		SignedGetRequest req = new SignedGetRequest("user.share", true);
		req.putParam("type", provider);
		req.putParam("category", platform);
		req.putParam("question_id", String.valueOf(id));
		req.putParam("content", content);
		req.putParam("pic_url", shareLink);
		RequestTask rt = new RequestTask(listener);
		rt.send(new SignedGetRequest[] { req });
		return rt;
	}
	public RequestTask bindAccount(ResponseCallback listener,String provider, String uid, String token, String expires){
		SignedGetRequest req = new SignedGetRequest("user.bind", true);
		req.putParam("type", provider);
		req.putParam("uid", uid);
		req.putParam("access_token", token);
		req.putParam("expires_in", expires);
		RequestTask rt = new RequestTask(listener);
		rt.send(new SignedGetRequest[] { req });
		return rt;
	}
	/**
	 * Set by requestConfig and kept afterwards; onResponse forwards every reply it handles to it,
	 * including login and logout replies.
	 */
	public ResponseCallback listener;

	public RequestTask requestConfig(String type, ResponseCallback listener) {
		SignedGetRequest req = new SignedGetRequest("user.config", false);
		req.putParam("type", type);
		// Replaces any earlier listener, so only the latest requestConfig caller hears later
		// replies.
		this.listener = listener;
		// Routed through this object so the sina and qq flags are updated before the caller sees
		// the reply.
		RequestTask rt = new RequestTask(this);
		rt.send(new SignedGetRequest[] { req });
		return rt;
	}

	/**
	 * Its reply reaches callers only through the on_login event and the shared listener field.
	 */
	public RequestTask login(String type, String uid, String token,
			String expires) {
		SignedGetRequest req = new SignedGetRequest("user.login", false);
		req.putParam("type", type);
		req.putParam("uid", uid);
		req.putParam("access_token", token);
		req.putParam("expires_in", expires);
		req.putParam("source", "caitu");
		req.putParam("phone_type", "android");
		req.putParam("phone_uuid", DeviceInfo.getUuid(GuessApp.getInstance()));
		req.putParam("phone_mac", DeviceInfo.getMac(GuessApp.getInstance()));
		RequestTask rt = new RequestTask(this);
		rt.send(new SignedGetRequest[] { req });
		return rt;
	}

	@Override
	public void onResponse(SignedGetRequest req, ApiResponse reply) {
		// Replies without a request or method name are dropped, and the shared listener does not
		// see them either.
		if (req == null || req.getApiMethod() == null)
			return;
		if ("user.login".equals(req.getApiMethod())) {
			Event e = new Event();
			e.name = "on_login";
			// Stays true unless the save below gets far enough, and in that case the auto-login
			// type is reset to -1 further down.
			boolean isReplyError = true;
			if(reply.hasError()){
				e.params = new HashMap();
				// Failed login: the event carries the reply's code and message and no user.
				e.params.put("error_code",
						new Integer(reply.code));
				e.params.put("error_msg",
						reply.message);
			}else {
				try {

					// If parsing the user or reading top_session throws, both topSession and
					// currentUser keep their old values and the event gets error_code -1 with the
					// exception message.
					UserInfo user = new UserInfo(reply.result);
					String session = reply.result
							.getString("top_session");
					topSession = session;
					currentUser = user;
					e.user = user;
				} catch (Exception exc) {
					exc.printStackTrace();
					if (e.params == null)
						e.params = new HashMap();
					e.params.put("error_code",
							new Integer(-1));
					e.params.put("error_msg",
							exc.getLocalizedMessage());
				}
			
				// Only a reply that gave the user and session saves the token and login type.
				if (e.user != null) {
					try {
						// The provider type is taken from the request's own "type" parameter: "qq"
						// gives TYPE_QQ, "sina" gives TYPE_SINA, anything else gives -1.
						String type = req.getParam("type");
						String uid = req.getParam("uid");
						String token = req.getParam("access_token");
						String expiresIn = req.getParam("expires_in");
						int providerType = -1;
						if ("qq".equals(type))
							providerType = OpenApiHelper.TYPE_QQ;
						else if ("sina".equals(type))
							providerType = OpenApiHelper.TYPE_SINA;

						// A type of -1 still reaches this call. setAutoLoginType then stores it
						// only if OpenApiHelper accepts the type, and BindPrefs writes no flag for
						// index -1.
						OpenApiTokenStore.saveToken(GuessApp.getInstance(),
								providerType, uid, token, expiresIn);
						LoginPrefs.setAutoLoginType(GuessApp.getInstance(), providerType);
						// Set before the binding save, so a failed binding save still keeps the
						// auto-login type.
						isReplyError = false;
						BindPrefs.saveBinding(currentUser.getUserId(), providerType);
						isReplyError = false;
					} catch (Exception exc) {
						exc.printStackTrace();
					}
				}
			}
			if(isReplyError)
				LoginPrefs.clearAutoLoginType(GuessApp.getInstance());
			// Posted for success and failure alike; subscribers tell them apart by e.user or the
			// error params.
			EventBus.getInstance().post(e);
		} else if ("user.logout".equals(req.getApiMethod())) {

		} else if ("user.config".equals(req.getApiMethod())) {
			try {
				// Any value other than 1 disables that provider. A missing key throws and is
				// swallowed, and if the sina check throws, qq is never checked.
				if(reply.result.getInt("sina") != 1)
					sinaEnabled = false;
				if(reply.result.getInt("qq") != 1)
					qqEnabled = false;
			} catch (Exception e) {
			}
		}
		// Runs for every method after the handling above, including login and logout.
		if (listener != null)
			listener.onResponse(req, reply);
	}

	public RequestTask recordPhone(ResponseCallback listener) {
		SignedGetRequest req = new SignedGetRequest("user.RecordPhone", false);
		req.putParam("app", "caitu");
		req.putParam("model", "android");
		req.putParam("modelid", DeviceInfo.getUuid(GuessApp.getInstance()));
		try {
			Context context = GuessApp.getInstance();
			ApplicationInfo appInfo = context.getPackageManager()
					.getApplicationInfo(context.getPackageName(),
							PackageManager.GET_META_DATA);
			// A missing or empty channel leaves the parameter out; a NameNotFoundException is only
			// printed and the request is still sent.
			String channel = appInfo.metaData.getString("channel");
			if (channel != null && channel.length() > 0) {
				Logger.log("[UserSession] channel is " + channel);
				req.putParam("channel", channel);
			}
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		req.putParam("data", DeviceInfo.getData(GuessApp.getInstance()));
		// The session is attached only when present, so this call also works before login.
		if (topSession != null)
			req.putParam("top_session", topSession);
		RequestTask rt = new RequestTask(listener);
		rt.send(new SignedGetRequest[] { req });
		return rt;
	}

	public RequestTask requestFriends(ResponseCallback listener, int page,
			int offset, int count) {
		SignedGetRequest req = new SignedGetRequest("user.friendList", true);
		req.putIntParam("page", page);
		req.putIntParam("offset", offset);
		req.putParam("pagesize", String.valueOf(count));
		RequestTask rt = new RequestTask(listener);
		rt.send(new SignedGetRequest[] { req });
		return rt;
	}

	public String getTopSession() {
		return topSession;
	}

	/**
	 * Both values are set together by a successful login and cleared together by logout.
	 */
	public boolean isLoggedIn() {
		return topSession != null && currentUser != null;
	}

	public UserInfo getCurrentUser() {
		return currentUser;
	}

	public boolean isSinaEnabled() {
		return sinaEnabled;
	}

	public boolean isQqEnabled() {
		return qqEnabled;
	}

	public RequestTask logout() {
		// Captured before clearing, so the logout request still carries the old token.
		String session = topSession;
		topSession = null;
		currentUser = null;
		// Wipes LOGIN_INFO, so auto-login stops; the BIND_INFO bindings are left as they are.
		LoginPrefs.clearLoginInfo(GuessApp.getInstance());
		SignedGetRequest request = new SignedGetRequest("user.logout", false);
		request.putParam("top_session", session);
		// Local state is already cleared, so the session counts as logged out whatever this
		// request's reply says.
		RequestTask task = new RequestTask(this);
		task.send(new SignedGetRequest[] { request });
		return task;
	}
}
