/*
 * A SimpleAdapter subclass that adds nothing to it; it forwards its five constructor arguments to
 * SimpleAdapter unchanged.
 */
package com.norbeza.adapter;

import android.content.Context;
import android.widget.SimpleAdapter;

import java.util.List;
import java.util.Map;

public class OptionAdapter extends SimpleAdapter {

	public OptionAdapter(Context context, List<? extends Map<String, ?>> data, int resource, String[] from, int[] to) {
		super(context, data, resource, from, to);
	}
}
