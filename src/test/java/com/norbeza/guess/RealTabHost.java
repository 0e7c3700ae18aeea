package com.norbeza.guess;

import org.robolectric.annotation.Implements;

import org.robolectric.shadows.ShadowViewGroup;

import android.widget.TabHost;

/**
 * Robolectric's own TabHost shadow looks the TabWidget up in the activity, which misses the
 * nested TabHosts of fragments; these empty shadows (robolectric.properties) leaves TabHost real.
 */
@Implements(TabHost.class)
public class RealTabHost extends ShadowViewGroup {
	@Implements(TabHost.TabSpec.class)
	public static class RealTabSpec {
	}
}
