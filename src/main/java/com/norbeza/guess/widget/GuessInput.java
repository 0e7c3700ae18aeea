package com.norbeza.guess.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norbeza.util.DisplayUtils;

/**
 * A row of letter boxes. A tapped box is reported with its index to the OnBlankInputListener.
 */
public class GuessInput extends LinearLayout implements View.OnClickListener {
	private OnBlankInputListener listener;

	public GuessInput(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(HORIZONTAL);
		setGravity(Gravity.CENTER);
	}

	public void setInputsNumber(int n) {
		removeAllViews();
		int size = DisplayUtils.dipToPx(getContext(), 36);
		for (int i = 0; i < n; i++) {
			TextView box = new TextView(getContext());
			box.setGravity(Gravity.CENTER);
			box.setTextSize(20);
			box.setBackgroundResource(android.R.drawable.editbox_background);
			box.setTag(i);
			box.setOnClickListener(this);
			addView(box, new LayoutParams(size, size));
		}
	}

	public void setOnItemClickListener(OnBlankInputListener listener) {
		this.listener = listener;
	}

	@Override
	public void onClick(View v) {
		if (listener != null) {
			listener.onInputClick((Integer) v.getTag(), (TextView) v);
		}
	}

	/**
	 * Fills the first blank box; does nothing when every box is filled.
	 */
	public void appendText(String s) {
		int index = getFirstBlankIndex();
		if (index != -1) {
			fillLetter(s, index);
		}
	}

	public void fillLetter(String s, int index) {
		((TextView) getChildAt(index)).setText(s);
	}

	/**
	 * The letters of the filled boxes, in order.
	 */
	public String getString() {
		StringBuilder text = new StringBuilder();
		for (int i = 0; i < getChildCount(); i++) {
			text.append(((TextView) getChildAt(i)).getText());
		}
		return text.toString();
	}

	/**
	 * The index of the first empty box, or -1 when all are filled.
	 */
	public int getFirstBlankIndex() {
		for (int i = 0; i < getChildCount(); i++) {
			if (((TextView) getChildAt(i)).getText().length() == 0) {
				return i;
			}
		}
		return -1;
	}
}
