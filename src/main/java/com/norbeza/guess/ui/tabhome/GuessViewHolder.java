/*
 * Caches one row's subviews for UserGuessListAdapter.getView, stored as the row's tag so
 * findViewById runs only when a row is first inflated.
 */
package com.norbeza.guess.ui.tabhome;

import android.widget.ImageView;
import android.widget.TextView;

import com.norbeza.widget.URLImageView;

class GuessViewHolder {
	final UserGuessListAdapter adapter;
	TextView title;
	ImageView icon;
	TextView questionText;
	TextView answerCount;
	URLImageView photo;
	URLImageView thumb;
	TextView description;
	TextView reward;
	ImageView badge;

	GuessViewHolder(UserGuessListAdapter adapter) {
		this.adapter = adapter;
	}
}
