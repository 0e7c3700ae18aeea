package com.norbeza.guess;

import static org.robolectric.Shadows.shadowOf;

import java.io.InputStream;
import java.lang.reflect.Field;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Map;
import java.util.TreeMap;

import org.json.JSONObject;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.rules.ExternalResource;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import com.norbeza.guess.feed.DefaultFeed;
import com.norbeza.guess.feed.NewFeed;
import com.norbeza.guess.feed.RecommendFeed;
import com.norbeza.guess.prefs.UserSession;
import com.norbeza.util.AppUtil;

import apiserver.ApiServer;

/**
 * Test helper: drives the app under Robolectric as a user would. It starts the activities the
 * app starts, hands a finished activity's result to the one that started it, and waits for the
 * background replies. The game server stand-in is started at the address the app is pointed at.
 * A JUnit rule: each test gets a fresh server.
 */
public class AppDriver extends ExternalResource {
	public ApiServer server;
	final ArrayList<ActivityController<? extends Activity>> stack = new ArrayList<>();
	final ArrayList<Integer> requestCodes = new ArrayList<>();
	/** Intents the app started for other apps (camera, gallery, crop, web). */
	public final ArrayList<IntentForResult> external = new ArrayList<>();

	/** The app reads the server setting "guess.server" (set by the build) already while it starts. */
	@Override
	protected void before() throws Exception {
		// A fresh process: the feeds are process-wide, and so are the providers the server enabled.
		RecommendFeed.instance = null;
		NewFeed.instance = null;
		DefaultFeed.instance = null;
		for (String provider : new String[] { "sinaEnabled", "qqEnabled" }) {
			Field enabled = UserSession.class.getDeclaredField(provider);
			enabled.setAccessible(true);
			enabled.set(UserSession.getInstance(), true);
		}
		String address = System.getProperty("guess.server");
		server = ApiServer.start(Integer.parseInt(address.substring(address.indexOf(':') + 1)));
	}

	public Activity start(Class<? extends Activity> cls, Intent intent) {
		stack.add(Robolectric.buildActivity(cls, intent).setup());
		requestCodes.add(-1);
		return settle();
	}

	/** Starts the app from its launcher with the guide already seen, as every start after the first. */
	public Activity launch() {
		RuntimeEnvironment.getApplication().getSharedPreferences("first_pref", Context.MODE_PRIVATE).edit()
				.putBoolean("isFirstIn" + AppUtil.getVersion(RuntimeEnvironment.getApplication()), false).commit();
		return start(MainActivity.class, new Intent(Intent.ACTION_MAIN));
	}

	/** Launches and logs in with QQ; returns the home screen. */
	public Activity login() {
		launch();
		return tap("btn_qq_login");
	}

	/** A signed request to the stand-in, as another client (or this player elsewhere) would send it. */
	public JSONObject call(String... kv) throws Exception {
		Map<String, String> p = new TreeMap<>();
		for (int i = 0; i < kv.length; i += 2) {
			p.put(kv[i], kv[i + 1]);
		}
		p.put("sign", ApiServer.sign(p));
		StringBuilder q = new StringBuilder();
		for (Map.Entry<String, String> e : p.entrySet()) {
			q.append(e.getKey()).append('=').append(URLEncoder.encode(e.getValue(), "UTF-8")).append('&');
		}
		try (InputStream in = new URL("https://" + System.getProperty("guess.server") + "/?" + q).openStream()) {
			return new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8)).getJSONObject("result");
		}
	}

	public Activity top() {
		return stack.get(stack.size() - 1).get();
	}

	/** Waits for background work and follows what the app did; returns the activity in front. */
	public Activity settle() {
		for (int i = 0; i < 100; i++) {
			idle(30);
			if (!follow() && i > 6 && !busy()) {
				break;
			}
		}
		return top();
	}

	static boolean busy() {
		return Thread.getAllStackTraces().keySet().stream()
				.anyMatch(t -> t.getName().startsWith("AsyncTask") && t.getState() == Thread.State.RUNNABLE);
	}

	public static void idle(long millis) {
		try {
			Thread.sleep(millis);
		} catch (InterruptedException e) {
			throw new RuntimeException(e);
		}
		shadowOf(Looper.getMainLooper()).idle();
	}

	boolean follow() {
		boolean changed = false;
		IntentForResult next;
		ArrayList<IntentForResult> batch = new ArrayList<>();
		while ((next = shadowOf(top()).getNextStartedActivityForResult()) != null) {
			// Robolectric hands the last started first: build them in the order they were started.
			batch.add(0, next);
		}
		for (IntentForResult started : batch) {
			changed = true;
			if (started.intent.getComponent() == null
					|| !started.intent.getComponent().getPackageName().equals("com.norbeza.guess")) {
				external.add(started);
				continue;
			}
			try {
				Class<? extends Activity> cls = Class.forName(started.intent.getComponent().getClassName())
						.asSubclass(Activity.class);
				stack.add(Robolectric.buildActivity(cls, started.intent).setup());
				requestCodes.add(started.requestCode);
			} catch (ClassNotFoundException e) {
				throw new RuntimeException(e);
			}
		}
		for (int i = stack.size() - 1; i >= 0; i--) {
			Activity activity = stack.get(i).get();
			if (activity.isFinishing() && stack.size() > 1) {
				changed = true;
				ActivityController<? extends Activity> done = stack.remove(i);
				int requestCode = requestCodes.remove(i);
				done.pause().stop().destroy();
				if (requestCode >= 0 && i > 0) {
					shadowOf(stack.get(i - 1).get()).callOnActivityResult(requestCode,
							shadowOf(activity).getResultCode(), shadowOf(activity).getResultIntent());
				}
			}
		}
		return changed;
	}

	/** Clicks the view with this id name that reacts to clicks, in the shown dialog or the front activity. */
	public Activity tap(String idName) {
		int id = top().getResources().getIdentifier(idName, "id", "com.norbeza.guess");
		// Platform ids, such as a dialog's buttons (button1 positive, button2 negative).
		id = id != 0 ? id : top().getResources().getIdentifier(idName, "id", "android");
		Dialog dialog = ShadowDialog.getLatestDialog();
		ArrayList<View> found = new ArrayList<>();
		if (dialog != null && dialog.isShowing()) {
			find(dialog.getWindow().getDecorView(), id, found);
		}
		find(top().getWindow().getDecorView(), id, found);
		if (found.isEmpty()) {
			throw new IllegalArgumentException("no view " + idName + " on " + top().getLocalClassName());
		}
		found.stream().filter(View::hasOnClickListeners).findFirst().orElse(found.get(0)).performClick();
		return settle();
	}

	static void find(View view, int id, ArrayList<View> found) {
		if (view.getId() == id && view.getVisibility() == View.VISIBLE) {
			found.add(view);
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				find(((ViewGroup) view).getChildAt(i), id, found);
			}
		}
	}

	/** What the front screen shows: the activity, its texts, the latest dialog and toast. */
	public String describe() {
		StringBuilder out = new StringBuilder(top().getClass().getSimpleName()).append(":");
		texts(top().getWindow().getDecorView(), out);
		Dialog dialog = ShadowDialog.getLatestDialog();
		if (dialog != null && dialog.isShowing()) {
			out.append("\n  dialog:");
			texts(dialog.getWindow().getDecorView(), out);
		}
		if (ShadowToast.getTextOfLatestToast() != null) {
			out.append("\n  toast: ").append(ShadowToast.getTextOfLatestToast());
		}
		return out.toString();
	}

	static void texts(View view, StringBuilder out) {
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			String name = view.getId() > 0 ? view.getResources().getResourceEntryName(view.getId()) : "";
			out.append("\n  [").append(name).append("] ").append(((TextView) view).getText());
		} else if (view.getId() >>> 24 == 0x7f && (view.isClickable() || view instanceof ImageView)) {
			out.append("\n  [").append(view.getResources().getResourceEntryName(view.getId())).append("]");
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				texts(((ViewGroup) view).getChildAt(i), out);
			}
		}
	}

	/** Stops the server and clears the stand-ins' settings that a test set. */
	@Override
	protected void after() {
		server.stop();
		for (String setting : new String[] { "signin.account", "signin.cancel", "apiserver.providers",
				"wechat.api", "umeng.update.version", "umeng.update.delay" }) {
			System.clearProperty(setting);
		}
	}
}
