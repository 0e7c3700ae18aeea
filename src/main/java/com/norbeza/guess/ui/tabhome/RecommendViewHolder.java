/*
 * Caches one row's subviews for TabGuessAdapter.getView, kept in the row's tag so recycled rows
 * skip the findViewById lookups.
 */
package com.norbeza.guess.ui.tabhome;

import android.widget.ImageView;
import android.widget.TextView;

import com.norbeza.widget.URLImageView;

class RecommendViewHolder {
	final GuessTabsFragment host;
	TextView title;
	ImageView icon;
	TextView questionText;
	TextView answerCount;
	URLImageView photo;
	URLImageView thumb;
	TextView description;
	TextView reward;
	ImageView badge;
	
	RecommendViewHolder(GuessTabsFragment host) {
		this.host = host;
	}
}
