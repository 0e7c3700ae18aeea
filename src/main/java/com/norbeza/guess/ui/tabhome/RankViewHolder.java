/*
 * Caches a leaderboard row's avatar and text views so getView can bind recycled rows without
 * looking them up again.
 */
package com.norbeza.guess.ui.tabhome;

import android.widget.TextView;

import com.norbeza.widget.URLImageView;

class RankViewHolder {
	final GuessListFragment host;
	URLImageView avatar;
	TextView nameText, scoreText, solvedText, streakText, rankText;

	RankViewHolder(GuessListFragment host) {
		this.host = host;
	}
}
