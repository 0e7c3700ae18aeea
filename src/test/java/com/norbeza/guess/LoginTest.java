/*
 * Robolectric tests of the login screen and of request signing. Each test launches through the
 * AppDriver rule, sometimes after setting system properties that make the server refuse the login
 * or offer only one provider. The last test bypasses the UI and sends a signed request straight to
 * the server over HTTP.
 */
package com.norbeza.guess;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.net.HttpURLConnection;
import java.net.URL;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import android.app.Activity;
import android.view.View;

import com.norbeza.guess.prefs.UserSession;
import com.norbeza.guess.ui.login.LoginActivity;
import com.norbeza.guess.ui.tabhome.TabHomeActivity;
import com.norbeza.net.SignedGetRequest;

@RunWith(RobolectricTestRunner.class)
public class LoginTest {
	@Rule
	public final AppDriver app = new AppDriver();

	@Test
	public void qqLoginReachesHomeAndTheNextStartLogsInByItself() {
		assertTrue(app.launch() instanceof LoginActivity);
		assertTrue(app.tap("btn_qq_login") instanceof TabHomeActivity);
		long userId = UserSession.getInstance().getCurrentUser().getUserId();

		// A second launch with the saved login skips the login screen and restores the same user.
		assertTrue(app.launch() instanceof TabHomeActivity);
		assertEquals(userId, UserSession.getInstance().getCurrentUser().getUserId());
	}

	@Test
	public void sinaLoginReachesHome() {
		app.launch();
		assertTrue(app.tap("btn_sina_login") instanceof TabHomeActivity);
		assertTrue(UserSession.getInstance().isLoggedIn());
	}

	@Test
	public void refusedLoginShowsTheLoginFailedDialog() {
		// With this account the login is refused, so the app stays on LoginActivity and shows the
		// failure dialog.
		System.setProperty("signin.account", "banned");
		app.launch();
		assertTrue(app.tap("btn_qq_login") instanceof LoginActivity);
		ShadowAlertDialog dialog = shadowOf(ShadowAlertDialog.getLatestAlertDialog());
		assertEquals(app.top().getString(R.string.login_failed), dialog.getTitle().toString());
		assertEquals("认证出错啦，请重试！", dialog.getMessage().toString());
	}

	@Test
	public void aProviderTheServerDisablesIsHidden() {
		// With only qq offered, the login screen hides the Sina button.
		System.setProperty("apiserver.providers", "qq");
		Activity login = app.launch();
		assertEquals(View.VISIBLE, login.findViewById(R.id.btn_qq_login).getVisibility());
		assertEquals(View.GONE, login.findViewById(R.id.btn_sina_login).getVisibility());
	}

	@Test
	public void theServerAcceptsTheAppsSignAndRefusesAChangedRequest() throws Exception {
		SignedGetRequest request = new SignedGetRequest("user.config", false);
		request.putParam("type", "gold");
		request.buildUri();
		assertTrue(read(request.getURI().toString()).contains("\"success\""));
		// A parameter changed after signing, without re-signing, gets a reply containing "1001"
		// rather than success.
		assertTrue(read(request.getURI().toString().replace("type=gold", "type=oauth")).contains("\"1001\""));
	}

	static String read(String url) throws Exception {
		// Reads the whole response body as UTF-8; InputStream.readAllBytes needs Java 9 or later.
		HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
		return new String(connection.getInputStream().readAllBytes(), "UTF-8");
	}
}
