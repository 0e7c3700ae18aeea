/*
 * Attaches a character cap and a live "length/max" counter to an edit field.
 */
package com.norbeza.util;

import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.widget.EditText;
import android.widget.TextView;

public class InputUtils {

	/**
	 * Caps the text at max characters and shows "length/max" in counter.
	 */
	public static void limitLength(EditText editText, final TextView counter, final int max) {
		// Replaces any filters the field already has. The cap applies to typed text and to
		// setText.
		editText.setFilters(new InputFilter[] { new InputFilter.LengthFilter(max) });
		// Set at once, so the counter is already correct before the first edit, for example
		// "0/140" when the field is empty.
		counter.setText(editText.length() + "/" + max);
		editText.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				// Runs after each change; typing 12 characters with max 140 shows "12/140".
				counter.setText(s.length() + "/" + max);
			}
		});
	}
}
