/*
 * Callback that EventBus calls for each posted event whose name it registered under.
 */
package com.norbeza.event;

public interface EventListener {
	void onEvent(Event event);
}
