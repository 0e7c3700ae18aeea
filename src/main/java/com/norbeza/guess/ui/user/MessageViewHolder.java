/*
 * Caches a message row's two text views so recycled rows skip findViewById.
 */
package com.norbeza.guess.ui.user;

import android.widget.TextView;

class MessageViewHolder {
	final MessageListAdapter adapter;
	TextView titleView, timeView;

	MessageViewHolder(MessageListAdapter adapter) {
		this.adapter = adapter;
	}
}
