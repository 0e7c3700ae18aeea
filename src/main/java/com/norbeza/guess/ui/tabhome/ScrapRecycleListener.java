/*
 * Clears the images of a list row when the list moves it to its scrap heap, so a recycled row does
 * not keep showing old bitmaps.
 */
package com.norbeza.guess.ui.tabhome;

import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageView;

import com.norbeza.guess.R;
import com.norbeza.widget.URLImageView;

class ScrapRecycleListener implements AbsListView.RecyclerListener {

	final GuessTabsFragment owner;
	
	ScrapRecycleListener(GuessTabsFragment owner) {
		this.owner = owner;
	}

	/**
	 * Every view passed in must contain all three image ids looked up here.
	 */
	@Override
	public void onMovedToScrapHeap(View view) {
		ImageView icon = (ImageView) view.findViewById(R.id.image_view_item_icon);
		icon.setImageBitmap(null);
		
		URLImageView question = (URLImageView) view
				.findViewById(R.id.image_view_question);
		question.setImageBitmap(null);

		URLImageView thumb = (URLImageView) view
				.findViewById(R.id.image_view_thumb);
		thumb.setImageBitmap(null);
	}

}
