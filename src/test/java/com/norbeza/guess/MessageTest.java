/*
 * Robolectric tests of the message list, the push service's polling and the screen a notification
 * opens. loginAndGetComments gives the app's player a question with comments from a second player,
 * which become unread messages. messages() unwraps the list's header adapter to reach the app's
 * own adapter. color() reads a row's time text color, which tells unread from read. Some tests
 * reach private or static fields by reflection to change data or reset the app's running state.
 */
package com.norbeza.guess;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.TimerTask;

import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowInstrumentation;
import org.robolectric.shadows.ShadowNotificationManager;
import org.robolectric.shadows.ShadowToast;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.BaseAdapter;
import android.widget.HeaderViewListAdapter;
import android.widget.TabHost;
import android.widget.TextView;

import com.norbeza.guess.model.Notice;
import com.norbeza.guess.prefs.UserSession;
import com.norbeza.guess.service.PushService;
import com.norbeza.guess.ui.answer.AnswerActivity;
import com.norbeza.guess.ui.push.PushActivity;
import com.norbeza.guess.ui.tabhome.TabHomeActivity;
import com.norbeza.guess.ui.user.MessageListActivity;
import com.norbeza.guess.ui.user.UserInfoActivity;
import com.norbeza.net.ApiResponse;
import com.norbeza.widget.RefreshAndLoadMoreListView;

/** Messages, push notifications and opening their targets. */
@RunWith(RobolectricTestRunner.class)
public class MessageTest {
	@Rule
	public final AppDriver app = new AppDriver();
	/**
	 * The Robolectric application, used for resources, services and intents.
	 */
	Application context = RuntimeEnvironment.getApplication();

	/** Logs in through the app; another player comments n times on a question of the app's user. */
	long loginAndGetComments(int n) throws Exception {
		app.login();
		long question = app.call("method", "question.publish", "top_session", UserSession.getInstance().getTopSession(),
				"answer", "西湖", "pic", "/pic/0").getLong("id");
		String other = app.call("method", "user.login", "type", "sina", "uid", "20002", "phone_uuid", "other")
				.getString("top_session");
		for (int i = 0; i < n; i++) {
			app.call("method", "question.createcomment", "top_session", other, "question_id", "" + question, "content", "c" + i);
		}
		return question;
	}

	static BaseAdapter messages(RefreshAndLoadMoreListView view) {
		// The list wraps its adapter to add the header and footer; unwrapping gives positions
		// counted from the first message.
		return (BaseAdapter) ((HeaderViewListAdapter) view.getAdapter()).getWrappedAdapter();
	}

	static int color(RefreshAndLoadMoreListView view, int position) {
		// Inflates a fresh row with no convertView, so the color comes from the adapter's data
		// alone.
		View row = messages(view).getView(position, null, view);
		return ((TextView) row.findViewById(R.id.time_text)).getCurrentTextColor();
	}

	@Test
	public void messageListLoadsRefreshesPagesOpensTargetsAndClears() throws Exception {
		// With 21 comments, the first page holds 20 messages, plus header and footer: a count of
		// 22.
		long question = loginAndGetComments(21);
		TabHost tabs = (TabHost) app.top().findViewById(android.R.id.tabhost);
		tabs.getTabWidget().getChildTabViewAt(3).performClick();
		app.settle();
		// used by touch, so the list shows its (pull-down) header row first rather than a selected row
		ShadowInstrumentation.getInstrumentation().setInTouchMode(true);
		RefreshAndLoadMoreListView view = (RefreshAndLoadMoreListView) app.tap("user_msg").findViewById(R.id.message_list_view);
		int unread = context.getResources().getColor(R.color.darkgray), read = context.getResources().getColor(R.color.gray);
		assertEquals(20 + 2, view.getCount());
		assertEquals(unread, color(view, 0));

		// pull down: the first page again, now read
		long t = SystemClock.uptimeMillis();
		// Events go straight to onTouchEvent: a down at 0, a short move, a long move to 3000 and
		// the release.
		for (int[] e : new int[][] { { MotionEvent.ACTION_DOWN, 0 }, { MotionEvent.ACTION_MOVE, 30 },
				{ MotionEvent.ACTION_MOVE, 3000 }, { MotionEvent.ACTION_UP, 3000 } }) {
			view.onTouchEvent(MotionEvent.obtain(t, t, e[0], 10, e[1], 0));
		}
		app.settle();
		assertEquals(20 + 2, view.getCount());
		assertEquals(read, color(view, 0));
		view.getLoadMoreFootView().performClick();
		app.settle();
		// Load-more adds the 21st message, which is still unread.
		assertEquals(21 + 2, view.getCount());
		assertEquals(unread, color(view, 20));

		// Child 1 is the first message, since child 0 is the header.
		view.performItemClick(view.getChildAt(1), 1, 0);
		Activity answer = app.settle();
		assertTrue(answer instanceof AnswerActivity);
		assertEquals(question, answer.getIntent().getLongExtra("question_id", 0));
		// A question opened from a message has no visible next button.
		assertEquals(View.INVISIBLE, answer.findViewById(R.id.next_button).getVisibility());
		answer.finish();
		app.settle();

		// the stand-in makes no friend messages: one as the server sends it
		Field list = messages(view).getClass().getDeclaredField("messages");
		// Replaces the first message in the adapter's private list with a friend notice from user
		// 2, whose profile then opens.
		list.setAccessible(true);
		((ArrayList) list.get(messages(view))).set(0, new Notice(new JSONObject("{type:friend,sponsor_id:2}")));
		view.performItemClick(view.getChildAt(1), 1, 0);
		Activity profile = app.settle();
		assertTrue(profile instanceof UserInfoActivity);
		assertEquals("阿芳", ((TextView) profile.findViewById(R.id.text_view_nick_name)).getText().toString());
		profile.finish();
		app.settle();

		// Clearing empties both the list, down to header and footer, and the server's message
		// list.
		app.tap("clear_message_button");
		assertEquals(0 + 2, view.getCount());
		assertEquals("清空消息成功", ShadowToast.getTextOfLatestToast());
		assertEquals(0, app.call("method", "user.messagelist", "top_session", UserSession.getInstance().getTopSession())
				.getJSONArray("list").length());
	}

	@Test
	public void pushServicePollsFromTheLastShownIdAndPostsANotificationThatStartsNotificationActivity() throws Exception {
		loginAndGetComments(2);
		// The login started PushService; the service is built with that same intent.
		Intent started = shadowOf(context).getNextStartedService();
		assertEquals(PushService.class.getName(), started.getComponent().getClassName());
		ServiceController<PushService> push = Robolectric.buildService(PushService.class, started).create().startCommand(0, 1);
		// The poll timer's task is read by reflection and run by hand instead of waiting for the
		// timer.
		Field task = PushService.class.getDeclaredField("timerTask");
		task.setAccessible(true);
		ShadowNotificationManager notifications = shadowOf((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE));
		// The first poll shows c0, the second c1; the third still shows c1, and the count stays at
		// one notification throughout.
		for (String expected : new String[] { "c0", "c1", "c1" }) {
			((TimerTask) task.get(push.get())).run();
			app.settle();
			assertEquals(1, notifications.size());
			Notification notification = notifications.getAllNotifications().get(0);
			assertTrue(shadowOf(notification).getContentText().toString().endsWith(expected));
			// Tapping the notification starts NotificationActivity with the message's JSON in the
			// params extra.
			Intent tap = shadowOf(notification.contentIntent).getSavedIntent();
			assertEquals(NotificationActivity.class.getName(), tap.getComponent().getClassName());
			assertEquals("comment", new JSONObject(tap.getStringExtra("params")).getString("type"));
		}
		// MainActivity starts the service again each time it is created: the one poll timer stays
		TimerTask first = (TimerTask) task.get(push.get());
		// A second start command keeps the same task object.
		push.startCommand(0, 2);
		assertSame(first, task.get(push.get()));
		// a reply without a list shows nothing more
		ApiResponse empty = new ApiResponse();
		empty.result = new JSONObject();
		// The response passes no request object and a result with no list.
		push.get().onResponse(null, empty);
		assertEquals(1, notifications.size());
		push.destroy();
	}

	Activity tapNotification(String params) {
		// Builds the intent a tapped notification carries and starts NotificationActivity with it.
		Intent intent = new Intent(context, NotificationActivity.class);
		intent.putExtra("params", params);
		return app.start(NotificationActivity.class, intent);
	}

	@Test
	public void notificationOpensItsTargetAfterLoginWhenNotInFrontOrAtOnceAndClosingGoesHome() throws Exception {
		context.getSharedPreferences("first_pref", Context.MODE_PRIVATE).edit().putBoolean("isFirstIn1.0", false).commit(); // the guide was seen
		// a fresh process, not in front (no running task): MainActivity starts with the target, once
		Field main = MainActivity.class.getDeclaredField("instance");
		main.setAccessible(true);
		main.set(null, null);
		TabHomeActivity.instance = null;
		assertEquals("LoginActivity", tapNotification("{type:comment,relation_id:1}").getClass().getSimpleName());
		// After login the notification's target opens, and MainActivity is on the stack once.
		Activity target = app.tap("btn_qq_login");
		assertTrue(target instanceof AnswerActivity);
		assertEquals(1, app.stack.stream().filter(a -> a.get() instanceof MainActivity).count());
		target.finish();
		// Closing the target returns to the home screen.
		assertTrue(app.settle() instanceof TabHomeActivity);

		// the app in front: the target opens at once
		ActivityManager.RunningTaskInfo front = new ActivityManager.RunningTaskInfo();
		front.topActivity = new ComponentName(context, MainActivity.class);
		// A running task topped by MainActivity makes the app count as in front.
		shadowOf((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE)).setTasks(Arrays.asList(front));
		Activity web = tapNotification("{type:url,url:'http://" + System.getProperty("guess.server") + "/pic/0'}");
		assertTrue(web instanceof PushActivity);
		// A progress dialog shows until the page reports 100 percent progress.
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
		shadowOf((WebView) web.findViewById(R.id.webview)).getWebChromeClient().onProgressChanged(null, 100);
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		web.finish();
		app.settle();
		// Each notification type maps to the screen at the same index. The failure message names
		// the type, and each target must return to the home screen when closed.
		Class<?>[] screens = { UserInfoActivity.class, AnswerActivity.class, AnswerActivity.class, AnswerActivity.class, MessageListActivity.class };
		String[] types = { "friend", "comment", "answer_right", "answer_wrong", "message" };
		for (int i = 0; i < types.length; i++) {
			target = tapNotification("{type:" + types[i] + ",relation_id:2}");
			assertEquals(types[i], screens[i], target.getClass());
			target.finish();
			assertTrue(types[i], app.settle() instanceof TabHomeActivity);
		}
	}
}
