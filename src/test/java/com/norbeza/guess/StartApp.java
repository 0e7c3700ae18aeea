package com.norbeza.guess;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import android.content.Intent;
import android.support.v4.view.ViewPager;

/**
 * The app's start command (README): MainActivity launched in Robolectric beside the game server
 * stand-in, printing what each screen shows. -Dtaps=id,id,... taps those views in turn ("back"
 * presses the back key, "swipe" turns a guide page). Not part of the test suite.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {
	@Rule
	public final AppDriver app = new AppDriver();

	@Test
	public void start() throws Exception {
		app.start(MainActivity.class, new Intent(Intent.ACTION_MAIN));
		System.out.println(app.describe());
		for (String tap : System.getProperty("taps", "").split(",")) {
			if (tap.isEmpty()) {
				continue;
			} else if (tap.equals("back")) {
				app.top().onBackPressed();
				app.settle();
			} else if (tap.equals("swipe")) {
				ViewPager pager = (ViewPager) app.top().findViewById(R.id.pager);
				pager.setCurrentItem(pager.getCurrentItem() + 1);
				app.settle();
			} else {
				app.tap(tap);
			}
			System.out.println("> " + tap + "\n" + app.describe());
		}
	}
}
