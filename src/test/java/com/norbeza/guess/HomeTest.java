/*
 * Robolectric tests that drive the home screen's tabs and another player's profile through the
 * AppDriver rule. Each test logs in through the UI, often changes server state directly with
 * app.call, then checks the lists. Those calls act either as the logged-in player's session or as
 * a second player who logs in by API. The helpers below find a TabHost's tab, a list row or a
 * drawable's resource id, or send a pull-down drag. Each UI action is followed by app.settle(),
 * whose returned Activity the tests treat as the screen now on top.
 */
package com.norbeza.guess;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import android.app.Activity;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TabHost;
import android.widget.TextView;

import com.norbeza.guess.prefs.UserSession;
import com.norbeza.guess.ui.answer.AnswerActivity;
import com.norbeza.guess.ui.tabhome.TabHomeActivity;
import com.norbeza.guess.ui.user.MessageListActivity;
import com.norbeza.guess.ui.user.UserInfoActivity;
import com.norbeza.widget.RefreshAndLoadMoreListView;

/** The home screen's tabs (feeds, ranking, friends, mine) and another player's profile. */
@RunWith(RobolectricTestRunner.class)
public class HomeTest {
	/**
	 * JUnit 4 creates a new test object for each test method, so each test gets its own AppDriver.
	 */
	@Rule
	public final AppDriver app = new AppDriver();

	/**
	 * Launches the app and taps the named login button, for tests that need a particular provider
	 * rather than app.login().
	 */
	Activity login(String button) {
		app.launch();
		return app.tap(button);
	}

	/** Taps tab i of the TabHost with this id under root. */
	View tab(View root, int tabHostId, int i) {
		// The cast assumes the id names a TabHost; tapping the tab indicator switches tabs, and
		// settling lets the new tab's content load before the caller looks into it.
		TabHost tabs = (TabHost) root.findViewById(tabHostId);
		tabs.getTabWidget().getChildTabViewAt(i).performClick();
		app.settle();
		// Returns the TabHost, not the tab's content, so callers can search inside it and tap its
		// other tabs later, as the feeds test does.
		return tabs;
	}

	View tab(Activity screen, int tabHostId, int i) {
		// Searches from the window's decor view, so ids inside nested tab contents are found as
		// well.
		return tab(screen.getWindow().getDecorView(), tabHostId, i);
	}

	/** The row at this adapter position (the pull header is 0), as shown when it is on screen. */
	static View row(ListView list, int position) {
		// Child views are indexed from the first visible position; for example, position 1 with
		// first visible 0 is child 1. Out of range, getChildAt gives null.
		View shown = list.getChildAt(position - list.getFirstVisiblePosition());
		// A row that is off screen is inflated fresh from the adapter: its text and images reflect
		// the data but it is not attached to the list.
		return shown != null ? shown : list.getAdapter().getView(position, null, list);
	}

	Activity clickRow(ListView list, int position) {
		// Passes the position as the item id too, and the row view so the listener gets a real
		// row; settling returns the screen the click opened.
		list.performItemClick(row(list, position), position, position);
		return app.settle();
	}

	void pull(ListView list) {
		// Every event shares one timestamp. The drag goes down from y 10 to 610 in moves of 100
		// pixels, seven in all, then releases at 610.
		long t = SystemClock.uptimeMillis();
		list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
		for (int y = 10; y <= 610; y += 100) {
			list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 10, y, 0));
		}
		list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 10, 610, 0));
		app.settle();
	}

	static String text(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	static int res(Drawable drawable) {
		return shadowOf(drawable).getCreatedFromResId();
	}

	/** This player guesses 黄山 (question 3) right and 八达岭 (question 2, three tries) wrong. */
	void guessRightAndWrong() throws Exception {
		// Uses the logged-in player's session, so it must run after login. The answers reach only
		// the server; a list shows them after it reloads.
		String me = UserSession.getInstance().getTopSession();
		app.call("method", "question.answer", "top_session", me, "question_id", "3", "answer", "黄山");
		for (int i = 0; i < 3; i++) {
			app.call("method", "question.answer", "top_session", me, "question_id", "2", "answer", "长城");
		}
	}

	@Test
	public void feedsLoadPageRefreshShowEachQuestionAndOpenTheTappedOne() throws Exception {
		Activity home = app.login();
		ListView featured = (ListView) home.findViewById(R.id.listview_featured);
		assertEquals(3 + 2, featured.getAdapter().getCount()); // the pull header and the load-more footer
		// The first row's question picture and author icon are one URL, loaded at once: both show it.
		for (int id : new int[] { R.id.image_view_question, R.id.image_view_thumb }) {
			// The cast fails if the view holds anything other than a BitmapDrawable, so this also
			// checks that a bitmap was set.
			BitmapDrawable picture = (BitmapDrawable) ((ImageView) row(featured, 1).findViewById(id)).getDrawable();
			assertTrue(picture.getBitmap() != null && res(picture) != R.drawable.no_pic);
		}
		guessRightAndWrong();
		// Reloads the featured list so the answers just sent change its order and badges.
		pull(featured);
		// Most answered first: 八达岭, my failed one, then 黄山, my right one.
		View row = row(featured, 1);
		assertEquals("不到长城非好汉", text(row, R.id.text_view_question));
		assertEquals("阿芳", text(row, R.id.text_view_description));
		assertEquals("3", text(row, R.id.text_view_answer_count));
		assertEquals("2小时前得瑟", text(row, R.id.text_view_reward));
		assertEquals(R.drawable.frd_ic_q_scenic, res(((TextView) row.findViewById(R.id.text_view_item_title)).getCompoundDrawables()[0]));
		assertEquals(R.drawable.icon_status_failed, res(((ImageView) row.findViewById(R.id.image_view_badge)).getDrawable()));
		assertNotNull(((BitmapDrawable) ((ImageView) row.findViewById(R.id.image_view_question)).getDrawable()).getBitmap());
		row = row(featured, 2);
		assertEquals(R.drawable.icon_status_guessed, res(((ImageView) row.findViewById(R.id.image_view_badge)).getDrawable()));

		// After the reorder row 2 is the 黄山 question, whose id 3 is the one guessRightAndWrong
		// answered.
		Activity answer = clickRow(featured, 2);
		assertTrue(answer instanceof AnswerActivity);
		assertEquals(3L, answer.getIntent().getLongExtra("question_id", 0));
		assertEquals("recommend", answer.getIntent().getStringExtra("type"));
		answer.finish();
		// Returns to the home screen before its tabs are touched again.
		app.settle();

		// The feeds' own TabHost sits inside the home screen's first tab; its second tab holds the
		// newest list.
		View feeds = tab(home.findViewById(R.id.tab_0), R.id.tabhost, 1);
		RefreshAndLoadMoreListView newest = (RefreshAndLoadMoreListView) feeds.findViewById(R.id.listview_new);
		assertEquals("五岳归来不看山", text(row(newest, 1), R.id.text_view_question));
		newest.getLoadMoreFootView().performClick();
		app.settle();
		// With no further page, load-more leaves the three rows plus header and footer and shows a
		// toast instead.
		assertEquals(3 + 2, newest.getAdapter().getCount());
		assertEquals("没有下一题了", ShadowToast.getTextOfLatestToast());
		tab(feeds, R.id.tabhost, 2);
		assertEquals(3 + 2, ((ListView) feeds.findViewById(R.id.listview_buddy_guess)).getAdapter().getCount());
	}

	@Test
	public void rankingListsPlayersByGoldWithBadgesAndOpensTheTappedProfile() {
		Activity home = app.login();
		// The home screen's outer TabHost uses the platform id, unlike the TabHost nested in the
		// feeds tab.
		tab(home, android.R.id.tabhost, 1);
		ListView rank = (ListView) home.findViewById(R.id.listview_rank);
		// This list has no pull header: position 0 is the top-ranked player.
		View first = row(rank, 0);
		assertEquals("1", text(first, R.id.user_list_index));
		assertEquals("小明", text(first, R.id.user_name));
		assertEquals("200", text(first, R.id.question_solved));
		assertEquals(R.drawable.rank_index_1, res(first.findViewById(R.id.user_list_index).getBackground()));
		View fourth = row(rank, 3);
		assertEquals("老王", text(fourth, R.id.user_name));
		assertEquals(R.drawable.rank_index_other, res(fourth.findViewById(R.id.user_list_index).getBackground()));

		// The second row opens the profile of user 2.
		Activity profile = clickRow(rank, 1);
		assertTrue(profile instanceof UserInfoActivity);
		assertEquals(2L, profile.getIntent().getLongExtra("userID", 0));
	}

	@Test
	public void friendsPageRefreshOpenProfilesAndATappedAccountGetsBound() throws Exception {
		// Logs in with Sina, so the bind list below shows Sina as already bound.
		Activity home = login("btn_sina_login");
		tab(home, android.R.id.tabhost, 2);
		RefreshAndLoadMoreListView friends = (RefreshAndLoadMoreListView) home.findViewById(R.id.frgment_xhb);
		int count = friends.getAdapter().getCount();
		assertEquals("小明", text(row(friends, 1), R.id.author_name));
		// The friend count is kept across load-more and a pull: refreshing replaces the rows
		// instead of adding to them.
		friends.getLoadMoreFootView().performClick();
		app.settle();
		pull(friends);
		assertEquals(count, friends.getAdapter().getCount());
		Activity profile = clickRow(friends, 1);
		assertEquals(1L, profile.getIntent().getLongExtra("userID", 0));
		app.tap("back_button");

		// The friends tab has its own TabHost; its second tab lists the bindable accounts.
		tab(home, R.id.friends_tabhost, 1);
		ListView accounts = (ListView) home.findViewById(R.id.frgment_bind_list);
		assertEquals("绑定QQ账号", text(row(accounts, 0), R.id.text));
		assertEquals("已绑定新浪微博", text(row(accounts, 1), R.id.text));
		// Tapping the unbound QQ row binds it; the server then holds two bindings.
		clickRow(accounts, 0);
		assertTrue(app.describe().contains("绑定成功"));
		assertEquals("已绑定QQ账号", text(row(accounts, 0), R.id.text));
		assertEquals(2, app.call("method", "user.bindList", "top_session", UserSession.getInstance().getTopSession())
				.getJSONArray("list").length());
	}

	@Test
	public void emptyFriendListsLoginButtonBindsSinaWhoseFriendsThenShow() {
		// This plain login leaves no friends, so the list holds only its header and an empty row.
		Activity home = app.login();
		tab(home, android.R.id.tabhost, 2);
		ListView friends = (ListView) home.findViewById(R.id.frgment_xhb);
		assertEquals(1 + 1, friends.getAdapter().getCount()); // the header and the empty row
		// The empty row's login button binds Sina; the new friends appear only after the pull
		// reloads the list.
		app.tap("login");
		assertTrue(app.describe().contains("绑定成功"));
		pull(friends);
		assertEquals("小明", text(row(friends, 1), R.id.author_name));
	}

	@Test
	public void accountsBoundElsewhereAreCopiedFromTheServer() throws Exception {
		Activity home = app.login();
		// Sina is bound only through the API, so the bound label below can come only from the
		// server's data.
		app.call("method", "user.bind", "top_session", UserSession.getInstance().getTopSession(), "type", "sina", "uid", "s1");
		tab(home, android.R.id.tabhost, 2);
		tab(home, R.id.friends_tabhost, 1);
		ListView accounts = (ListView) home.findViewById(R.id.frgment_bind_list);
		assertEquals("已绑定QQ账号", text(row(accounts, 0), R.id.text));
		assertEquals("已绑定新浪微博", text(row(accounts, 1), R.id.text));
	}

	@Test
	public void myTabShowsMyHeaderBothListsAndTheUnreadBadge() throws Exception {
		Activity home = app.login();
		guessRightAndWrong();
		String me = UserSession.getInstance().getTopSession();
		// Publishing a question and a comment on it by a second player give this player one posted
		// question and one unread message.
		String question = app.call("method", "question.publish", "top_session", me, "answer", "西湖", "describes", "人间天堂", "pic", "/pic/0").getString("id");
		String other = app.call("method", "user.login", "type", "sina", "uid", "20002").getString("top_session");
		app.call("method", "question.createcomment", "top_session", other, "question_id", question, "content", "好看");
		tab(home, android.R.id.tabhost, 3);
		View my = home.findViewById(R.id.tab_3);
		assertTrue(text(my, R.id.text_view_nick_name).startsWith("玩家"));
		assertEquals("108", text(my, R.id.text_view_score)); // 100 + 3 for the right guess + 5 for publishing
		assertEquals("3", text(my, R.id.text_view_rank));
		TabHost lists = (TabHost) my.findViewById(R.id.tabhost);
		// The tab counts read one posted question and two guessed questions.
		assertEquals("1", text(lists.getTabWidget().getChildTabViewAt(0), R.id.text_view_count));
		assertEquals("2", text(lists.getTabWidget().getChildTabViewAt(1), R.id.text_view_count));
		assertEquals("人间天堂", text(row((ListView) my.findViewById(R.id.listview_my_questions), 1), R.id.text_view_question));
		tab(my, R.id.tabhost, 1);
		ListView guessed = (ListView) my.findViewById(R.id.listview_my_guess);
		// Two guessed questions plus header and footer.
		assertEquals(2 + 2, guessed.getAdapter().getCount());
		assertEquals(R.drawable.icon_status_failed, res(((ImageView) row(guessed, 1).findViewById(R.id.image_view_badge)).getDrawable()));

		// The badge shows because of the unread comment. Opening the message list and coming back
		// hides it.
		assertEquals(View.VISIBLE, home.findViewById(R.id.user_badge).getVisibility());
		assertTrue(app.tap("user_msg") instanceof MessageListActivity);
		app.tap("back_button");
		assertEquals(View.GONE, home.findViewById(R.id.user_badge).getVisibility());
	}

	@Test
	public void anotherPlayersProfileShowsTheirHeaderAndListsAndBackCloses() throws Exception {
		// The second player answers question 1 before the app logs in, so that answer appears in
		// their guessed list.
		String other = app.call("method", "user.login", "type", "sina", "uid", "20002").getString("top_session");
		app.call("method", "question.answer", "top_session", other, "question_id", "1", "answer", "杭州");
		// Logging in with Sina fills the friends list, whose second row is the second player.
		Activity home = login("btn_sina_login");
		tab(home, android.R.id.tabhost, 2);
		Activity profile = clickRow((ListView) home.findViewById(R.id.frgment_xhb), 2);
		assertEquals("阿芳", text(profile.getWindow().getDecorView(), R.id.text_view_nick_name));
		assertEquals("153", text(profile.getWindow().getDecorView(), R.id.text_view_score));
		assertEquals("2", text(profile.getWindow().getDecorView(), R.id.text_view_rank));
		ListView posted = (ListView) profile.findViewById(R.id.listview_my_questions);
		assertEquals("不到长城非好汉", text(row(posted, 1), R.id.text_view_question));
		tab(profile, R.id.tabhost, 1);
		View row = row((ListView) profile.findViewById(R.id.listview_my_guess), 1);
		assertEquals("上有天堂，下有苏杭", text(row, R.id.text_view_question));
		assertEquals("小明", text(row, R.id.text_view_description));
		// Another player's right guess shows icon_status_guessed_2, not the icon_status_guessed
		// badge on one's own feed.
		assertEquals(R.drawable.icon_status_guessed_2, res(((ImageView) row.findViewById(R.id.image_view_badge)).getDrawable()));
		// Back on the profile closes it and returns to the home screen.
		assertTrue(app.tap("back_button") instanceof TabHomeActivity);
	}
}
