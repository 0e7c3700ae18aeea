/*
 * Robolectric tests of the home menu popup and the screens it opens: about with the update check,
 * rules, logout and exit. They also cover the update check at launch and the jobs a login sends in
 * the background. menu() finds the open popup's list and pick() opens the menu and picks an item.
 * sent() scans the server's request log for a method with a given parameter value. System
 * properties set before an action shape the update check's answer or make a login refused.
 */
package com.norbeza.guess;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.time.Duration;
import java.util.Map;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.view.KeyEvent;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.norbeza.guess.feed.RecommendFeed;
import com.norbeza.guess.model.GameConfig;
import com.norbeza.guess.prefs.LoginPrefs;
import com.norbeza.guess.ui.AboutActivity;
import com.norbeza.guess.ui.RuleActivity;
import com.norbeza.guess.ui.login.LoginActivity;
import com.norbeza.guess.ui.tabhome.TabHomeActivity;

/** The home menu (version check, rules, logout, exit), the update check and login's background jobs. */
@RunWith(RobolectricTestRunner.class)
public class MenuTest {
	@Rule
	public final AppDriver app = new AppDriver();

	ListView menu() {
		// Returns null when no popup was shown or the latest one is closed, so tests can assert
		// that the menu went away.
		PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		return popup != null && popup.isShowing() ? (ListView) popup.getContentView().findViewById(R.id.listView) : null;
	}

	/** Opens the menu with its button and picks the item at this position. */
	Activity pick(int position) {
		app.tap("menu");
		// Clicks by position only, with no row view.
		menu().performItemClick(null, position, position);
		return app.settle();
	}

	boolean sent(String method, String key, String value) {
		// Holds the request list's lock while iterating, so it does not race with another thread
		// that records requests under the same lock.
		synchronized (app.server.requests) {
			for (Map<String, String> p : app.server.requests) {
				// Comparing with the non-null argument on the left makes a missing parameter count
				// as no match.
				if (method.equals(p.get("method")) && value.equals(p.get(key))) {
					return true;
				}
			}
		}
		return false;
	}

	@Test
	public void menuButtonAndMenuKeyShowTheFourItems() {
		Activity home = app.login();
		app.tap("menu");
		assertEquals(4, menu().getAdapter().getCount());
		assertEquals("版本检查", menu().getAdapter().getItem(0));
		assertEquals("退出", menu().getAdapter().getItem(3));
		// The menu key toggles the popup: the first press closes the menu opened by the button,
		// the second opens it again.
		home.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_MENU));
		assertEquals(null, menu());
		home.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_MENU));
		assertEquals("玩转得瑟", menu().getAdapter().getItem(1));
	}

	@Test
	public void aboutShowsVersionAndChecksForUpdates() {
		app.login();
		Activity about = pick(0);
		assertTrue(about instanceof AboutActivity);
		assertEquals("版本: 1.0", ((TextView) about.findViewById(R.id.text_version)).getText().toString());
		app.tap("btn_update");
		// With no newer version, the check shows a dialog that button1 dismisses.
		assertTrue(app.describe().contains("没有更新"));
		app.tap("button1");

		System.setProperty("umeng.update.version", "2.0");
		app.tap("btn_update");
		assertTrue(app.describe().contains("发现新版本2.0, 是否更新?"));
		// button2 turns the update down and closes the dialog.
		app.tap("button2");
		assertFalse(ShadowDialog.getLatestDialog().isShowing());

		// Cancelled before the answer comes: the late answer shows nothing.
		System.setProperty("umeng.update.delay", "1000");
		about.findViewById(R.id.btn_update).performClick();
		Dialog progress = ShadowDialog.getLatestDialog();
		((AlertDialog) progress).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		// Idling two seconds lets the delayed answer arrive after the cancel. The latest dialog is
		// still the closed progress dialog, so nothing new was shown.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		assertSame(progress, ShadowDialog.getLatestDialog());
		assertFalse(progress.isShowing());
		assertTrue(app.tap("btn_close") instanceof TabHomeActivity);
	}

	@Test
	public void launchOffersNewerVersionAndStartsItsDownload() {
		System.setProperty("umeng.update.version", "1.2");
		app.launch();
		assertTrue(app.describe().contains("发现新版本1.2, 是否更新?"));
		// Accepting with button1 closes the dialog and logs the start of the download.
		app.tap("button1");
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		assertEquals("download of version 1.2 for com.norbeza.guess",
				ShadowLog.getLogsForTag("UmengUpdateAgent").get(0).msg);
	}

	@Test
	public void rulesLoadThePageAndCloseReturns() {
		app.login();
		Activity rules = pick(1);
		assertTrue(rules instanceof RuleActivity);
		assertEquals("http://app.example/explain",
				shadowOf((WebView) rules.findViewById(R.id.webview_rule)).getLastLoadedUrl());
		assertTrue(app.tap("btn_close") instanceof TabHomeActivity);
	}

	@Test
	public void logoutOpensLoginWithoutAutoLoginAndExitClosesTheApp() {
		Activity main = app.launch();
		app.tap("btn_qq_login");
		// Item 2 asks for confirmation; button1 logs out and returns to LoginActivity.
		pick(2);
		assertTrue(app.tap("button1") instanceof LoginActivity);
		assertTrue(sent("user.logout", "method", "user.logout"));
		// Logout leaves the saved auto-login type at -1, and the server has seen only the one
		// login request.
		assertEquals(-1, LoginPrefs.getAutoLoginType(main));
		assertEquals(1, app.server.requests.stream().filter(p -> "user.login".equals(p.get("method"))).count());

		// the first login screen is closed and takes no more login events: one dialog for a refusal
		System.setProperty("signin.account", "banned");
		app.tap("btn_qq_login");
		assertEquals(1, ShadowDialog.getShownDialogs().stream().filter(d -> d instanceof AlertDialog
				&& "登录失败".equals(shadowOf((AlertDialog) d).getTitle().toString())).count());
		System.clearProperty("signin.account");
		app.tap("btn_qq_login");
		// The new login has filled the recommended feed, and exiting through item 3 empties it
		// while finishing the first screen.
		assertFalse(RecommendFeed.getInstance().getQuestions().isEmpty());
		pick(3);
		app.tap("button1");
		assertTrue(main.isFinishing());
		assertTrue(RecommendFeed.getInstance().getQuestions().isEmpty());
	}

	@Test
	public void backgroundJobsRecordPhoneLoadGoldAndSendLocation() throws Exception {
		// The configured remind value shows up later in the hint button's label.
		app.server.config.put("remind", 40);
		// As on a fresh start: an earlier launch in this process may have loaded the config.
		GameConfig.getInstance().setLoaded(false);
		Activity home = app.login();
		assertTrue(sent("user.RecordPhone", "channel", "default"));
		assertTrue(sent("user.config", "type", "gold"));

		// A simulated GPS fix is sent as user.track with its latitude and longitude.
		Location fix = new Location(LocationManager.GPS_PROVIDER);
		fix.setLatitude(30.25);
		fix.setLongitude(120.16);
		shadowOf((LocationManager) home.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(fix);
		app.settle();
		assertTrue(sent("user.track", "latitude", "30.25"));
		assertTrue(sent("user.track", "longitude", "120.16"));

		ListView featured = (ListView) home.findViewById(R.id.listview_featured);
		featured.performItemClick(featured.getChildAt(1), 1, 0);
		// Opening a featured question shows the configured hint cost; on failure the message names
		// the screen that opened.
		assertTrue(app.settle().getLocalClassName(), app.describe().contains("提示（40金币）"));
	}
}
