/*
 * Receives the index and view of a tapped letter box.
 */
package com.norbeza.guess.widget;

import android.widget.TextView;

public interface OnBlankInputListener {
	void onInputClick(int index, TextView box);
}
