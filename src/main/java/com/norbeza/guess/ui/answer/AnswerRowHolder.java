/*
 * Caches a comment row's three text views in the row's tag so recycled rows skip the lookups.
 */
package com.norbeza.guess.ui.answer;

import android.widget.TextView;

class AnswerRowHolder {

	final AnswerListAdapter adapter;
	
	TextView nickView;
	TextView contentView;
	TextView timeView;
	
	AnswerRowHolder(AnswerListAdapter adapter) {
		this.adapter = adapter;
	}
}
