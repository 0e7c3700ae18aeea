/*
 * Keeps a rank row's avatar, name and rank views, stored as the row's tag for reuse.
 */
package com.norbeza.guess.ui.answer;

import android.widget.TextView;

import com.norbeza.widget.URLImageView;

class RankRowHolder {

	final AnswerActivity activity;
	
	URLImageView avatar;
	TextView nameView;
	TextView rankView;
	
	RankRowHolder(AnswerActivity activity) {
		this.activity = activity;
	}
}
