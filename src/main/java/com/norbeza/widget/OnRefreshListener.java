/*
 * Callback run when a pull-to-refresh is released; answer it with refreshComplete so the header
 * closes.
 */
package com.norbeza.widget;

public interface OnRefreshListener {
 public void onRefresh();
}
