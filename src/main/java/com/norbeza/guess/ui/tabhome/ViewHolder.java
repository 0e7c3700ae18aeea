/*
 * Caches the child views of one friend row, so FriendListAdapter.getView can rebind a recycled row
 * without looking up its views again; one instance is stored as each row's tag.
 */
package com.norbeza.guess.ui.tabhome;

import android.widget.ImageView;
import android.widget.TextView;

import com.norbeza.widget.URLImageView;

class ViewHolder
{
	final FriendsFragment fragment;
	URLImageView avatar;
	TextView text;
	TextView countText;
	TextView winNumText;
	TextView loseNumText;
	TextView totalGoldText;
	ImageView levelIcon;
	ViewHolder(FriendsFragment fragment)
	{
		this.fragment = fragment;
	}
}
