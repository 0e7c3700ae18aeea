/*
 * Callback run when the list view starts loading more rows; answer it with loadMoreComplete.
 */
package com.norbeza.widget;

public interface OnLoadMoreListener {
	 public void onLoadMore();
}
