/*
 * Callback that receives the notifying object and its registered data.
 */
package com.norbeza.guess.model;

public interface Observer {
	void update(Observable observable, Object arg);
}
