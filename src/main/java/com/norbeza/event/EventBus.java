/*
 * A process-wide bus that calls listeners by event name. Listeners register under a name, and post
 * calls each listener of the event's name in the order they were added, on the caller's thread.
 */
package com.norbeza.event;

import java.util.ArrayList;
import java.util.HashMap;

public class EventBus {
	private static EventBus instance = new EventBus();
	/**
	 * One list per name. The same listener added twice is called twice, and a list stays in the
	 * map after its last listener is removed.
	 */
	private HashMap<String, ArrayList<EventListener>> listeners = new HashMap<String, ArrayList<EventListener>>();

	public static EventBus getInstance() {
		return instance;
	}

	public void addListener(String name, EventListener listener) {
		ArrayList<EventListener> list = listeners.get(name);
		if (list == null) {
			list = new ArrayList<EventListener>();
			listeners.put(name, list);
		}
		list.add(listener);
	}

	public void removeListener(String name, EventListener listener) {
		ArrayList<EventListener> list = listeners.get(name);
		if (list != null) {
			list.remove(listener);
		}
	}

	public void post(Event event) {
		ArrayList<EventListener> list = listeners.get(event.name);
		if (list != null) {
			// Iterating over a copy lets a listener add or remove listeners during dispatch
			// without a ConcurrentModificationException; listeners added during dispatch are
			// called from the next post.
			for (EventListener listener : new ArrayList<EventListener>(list)) {
				listener.onEvent(event);
			}
		}
	}
}
