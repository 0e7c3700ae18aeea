/*
 * Forwards clicks on the load-more footer to the owning list view's startLoadMore.
 */
package com.norbeza.widget;

import android.view.View;

class LoadMoreClickListener implements View.OnClickListener {

	final RefreshAndLoadMoreListView owner;

	LoadMoreClickListener(RefreshAndLoadMoreListView _owner) {
		this.owner = _owner;
	}

	@Override
	public void onClick(View v) {
		owner.startLoadMore();
	}
};
