/*
 * One posted message: EventBus finds its listeners by name, and params and user carry its payload.
 */
package com.norbeza.event;

import com.norbeza.guess.model.UserInfo;

import java.util.HashMap;

public class Event {
	public String name;
	public HashMap<String, Object> params;
	public UserInfo user;
}
