/*
 * A Robolectric test of first and later starts: the first launch shows a three-page guide, and a
 * tap on the last page leads to login with both sign-in buttons visible. A second launch skips the
 * guide.
 */
package com.norbeza.guess;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.norbeza.guess.ui.login.LoginActivity;

@RunWith(RobolectricTestRunner.class)
public class StartTest {
	@Rule
	public final AppDriver app = new AppDriver();

	@Test
	public void firstStartShowsGuideThenLoginAndLaterStartGoesToLogin() {
		Activity guide = app.start(MainActivity.class, new Intent(Intent.ACTION_MAIN));
		ViewPager pager = (ViewPager) guide.findViewById(R.id.pager);
		assertEquals(3, pager.getAdapter().getCount());
		pager.setCurrentItem(2);
		// Idles so the third page's fragment exists before it is looked up by its pager tag.
		AppDriver.idle(10);
		((FragmentActivity) guide).getSupportFragmentManager()
				.findFragmentByTag("android:switcher:" + R.id.pager + ":2").getView()
				.findViewById(R.id.guide_page_image).performClick();
		Activity login = app.settle();
		assertTrue(login instanceof LoginActivity);
		assertEquals(View.VISIBLE, login.findViewById(R.id.btn_qq_login).getVisibility());
		assertEquals(View.VISIBLE, login.findViewById(R.id.btn_sina_login).getVisibility());

		// The guide was seen once, so the next launch goes straight to login.
		assertTrue(app.start(MainActivity.class, new Intent(Intent.ACTION_MAIN)) instanceof LoginActivity);
	}
}
