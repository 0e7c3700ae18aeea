/*
 * Plays the answer screen as a player would and checks what it shows against the test server's
 * questions. Each test logs in and opens a question with open. It then taps letter tiles, boxes
 * and buttons by id name and reads the texts back. app.settle runs after each step, so background
 * replies and newly started screens are in place before the asserts. Gold is traced from the
 * starting 100: +3 for a right answer, -30 for a hint and -50 for buying the answer.
 */
package com.norbeza.guess;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.HeaderViewListAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.gif.view.GifImageView;
import com.norbeza.guess.model.ApiRequests;
import com.norbeza.guess.ui.answer.AnswerActivity;
import com.norbeza.guess.ui.share.ShareActivity;
import com.norbeza.guess.ui.tabhome.TabHomeActivity;
import com.norbeza.guess.widget.GuessInput;
import com.norbeza.widget.RefreshAndLoadMoreListView;

/** The answer screen (AnswerActivity) against the server stand-in; the player "玩家101" has 100 gold. */
@RunWith(RobolectricTestRunner.class)
public class AnswerTest {
	/**
	 * A new AppDriver per test, so each test starts with a fresh server and fresh process-wide
	 * feeds.
	 */
	@Rule
	public final AppDriver app = new AppDriver();

	@Before
	public void setUp() throws Exception {
		// Runs before every test, so each test starts on the home screen with a player signed in.
		app.login();
	}

	/** Opens a question with the extras TabGuessAdapter / UserGuessListAdapter put in. */
	Activity open(long id, String type, int index, long userId) {
		// userId is -1 for questions opened from a feed; the "user" type takes the author's id
		// instead.
		Intent intent = new Intent(app.top(), AnswerActivity.class);
		intent.putExtra("question_id", id);
		intent.putExtra("type", type);
		intent.putExtra("index", index);
		intent.putExtra("user_id", userId);
		return app.start(AnswerActivity.class, intent);
	}

	/** Taps the tile with this letter in the letter grid. */
	void letters(String s) {
		// The grid is looked up again for each letter, after the previous tap has settled.
		for (char c : s.toCharArray()) {
			GridView grid = (GridView) app.top().findViewById(R.id.answer_option_choice);
			int i = 0;
			// Skips tiles that are already used (hidden). The letter must be on a visible tile.
			while (grid.getChildAt(i).getVisibility() != View.VISIBLE || !text(grid.getChildAt(i), R.id.input).equals(String.valueOf(c))) {
				i++;
			}
			grid.performItemClick(grid.getChildAt(i), i, i);
			app.settle();
		}
	}

	GuessInput boxes() {
		return (GuessInput) app.top().findViewById(R.id.answer_input);
	}

	/**
	 * Tapping a filled box takes its letter back out: "山" becomes "" after giveBack(0).
	 */
	void giveBack(int... boxes) {
		for (int i : boxes) {
			boxes().getChildAt(i).performClick();
		}
		app.settle();
	}

	/**
	 * Checks the gold-cost prompt and then confirms it with the dialog's positive button, button1.
	 */
	void hint() {
		app.tap("answer_remind");
		assertEquals("提示要扣30金币哦", message());
		app.tap("button1");
	}

	static String text(View root, int id) {
		return ((TextView) root.findViewById(id)).getText().toString();
	}

	String text(int id) {
		return text(app.top().getWindow().getDecorView(), id);
	}

	/**
	 * The message of the latest alert dialog, even if that dialog has already been closed.
	 */
	static String message() {
		return ((TextView) ShadowAlertDialog.getLatestAlertDialog().findViewById(android.R.id.message)).getText().toString();
	}

	static View dialog() {
		return ShadowDialog.getLatestDialog().getWindow().getDecorView();
	}

	/**
	 * Reads the prefilled share text and then closes the share screen, so the test goes on from
	 * the answer screen.
	 */
	String shared() {
		assertTrue(app.top() instanceof ShareActivity);
		String text = text(R.id.message_edit);
		app.top().finish();
		app.settle();
		return text;
	}

	@Test
	public void openShowsTheHeaderTheGoldAndTheLetters() {
		Activity answer = open(3, "recommend", 0, -1);
		assertEquals("100", text(R.id.gold));
		assertEquals("老王", text(R.id.user_nick));
		assertEquals("1小时前发布", text(R.id.text_subtitle));
		assertEquals("五岳归来不看山", text(R.id.text_title));
		assertEquals("这是哪个景点？", text(R.id.text_type));
		assertEquals("0", text(R.id.guess_number));
		assertNotNull(((BitmapDrawable) ((ImageView) answer.findViewById(R.id.question_image)).getDrawable()).getBitmap());
		// A two-letter answer gives 2 boxes, and the tile grid holds 21 letters to choose from.
		assertEquals(21, ((GridView) answer.findViewById(R.id.answer_option_choice)).getChildCount());
		assertEquals(2, boxes().getChildCount());
		assertEquals("5", text(R.id.hint_tries));
	}

	@Test
	public void lettersFillTheBoxesAndARightAnswerShowsThePassDialog() {
		open(3, "recommend", 0, -1);
		letters("山");
		assertEquals("山", boxes().getString());
		giveBack(0);
		assertEquals("", boxes().getString());
		letters("黄山");
		assertEquals("黄山", ((GuessInput) dialog().findViewById(R.id.answer_step)).getString());
		// Answering right pays 3 gold, 100 to 103, and being first shows the winner line.
		assertEquals("3金币", text(dialog(), R.id.points));
		assertEquals("你是第一个答对的人", text(dialog(), R.id.text_winner));
		assertEquals("103", text(R.id.gold));
	}

	@Test
	public void wrongAnswersCountDownToTheWrongGuessDialogThenTheAnswerCanBeBought() {
		open(2, "recommend", 1, -1);
		letters("北京上");
		assertEquals("回答错误", ShadowToast.getTextOfLatestToast());
		// The tries counter reads 2 after the first wrong answer; the third wrong answer replaces
		// the grid with the failure dialog.
		assertEquals("2", text(R.id.hint_tries));
		giveBack(0, 1, 2);
		letters("北京上");
		giveBack(0, 1, 2);
		letters("北京上");
		assertEquals("3次机会都猜错了 \n 这是什么破地方啊?", text(dialog(), R.id.guess_times));
		assertNull(app.top().findViewById(R.id.answer_option_choice));
		assertEquals(View.GONE, app.top().findViewById(R.id.answer_step).getVisibility());

		app.tap("answer_hint_result");
		// Buying the answer costs 50 gold and fills the answer row.
		assertEquals("50", text(R.id.gold));
		assertEquals(View.VISIBLE, app.top().findViewById(R.id.answer_step).getVisibility());
		assertEquals("八达岭", ((GuessInput) app.top().findViewById(R.id.answer_step)).getString());
		// The share text includes the question's own prompt.
		app.tap("long_button");
		assertEquals("#我要得瑟#这是哪里？求救！猜对了，以身相许！@示例应用", shared());
	}

	@Test
	public void hintRevealsALetterForGoldAndAsksToClearABoxWhenAllAreFilled() {
		open(1, "recommend", 2, -1);
		hint();
		assertEquals("杭", boxes().getString());
		// A hint fills the first letter of the answer and costs 30 gold, 100 to 70.
		assertEquals("70", text(R.id.gold));
		letters("北");
		// With both boxes filled, a second hint is refused until a box is cleared.
		app.tap("answer_remind");
		assertEquals("请先空出答案的空格来", message());
	}

	@Test
	public void aRefusedHintShowsTheServersMessage() throws Exception {
		// Makes the server refuse the remind call; the dialog then shows the server's message, no
		// letter is filled, and button2 leads home.
		app.server.config.put("remind", 500);
		open(1, "recommend", 2, -1);
		hint();
		assertEquals("金币不足", message());
		assertEquals("", boxes().getString());
		app.tap("button2");
		assertTrue(app.top() instanceof TabHomeActivity);
	}

	@Test
	public void answeredAndOwnQuestionsShowTheResultView() {
		// Publishes as this player, and then opens the new question the way a notification would;
		// id 102 is expected to be that question.
		ApiRequests.getInstance().publishQuestion(null, "https://127.0.0.1:18765/pic/0", "我的题", "苏州", "city", 5, 0);
		app.settle();
		NotificationActivity.openTarget(app.top(), "comment", 102);
		Activity own = app.settle();
		assertNull(own.findViewById(R.id.answer_option_choice));
		assertEquals("这是你发布的得瑟", text(R.id.answer_action));
		// Own questions show the result view and hide the next button.
		assertEquals(View.INVISIBLE, own.findViewById(R.id.next_button).getVisibility());
		own.finish();
		assertTrue(app.settle() instanceof TabHomeActivity);

		open(3, "recommend", 0, -1);
		letters("黄山");
		app.top().finish();
		// Reopening an answered question shows the result view with the player's answer instead of
		// the grid.
		open(3, "recommend", 0, -1);
		assertNull(app.top().findViewById(R.id.answer_option_choice));
		assertEquals("黄山", ((GuessInput) app.top().findViewById(R.id.answer_step)).getString());
	}

	@Test
	public void commentsLoadPageAndSend() {
		open(3, "recommend", 0, -1);
		app.tap("comment_send");
		assertEquals("请输入文字", message());
		// Six sends, each of which must clear the field, or the next setText would not stand
		// alone.
		for (int i = 1; i <= 6; i++) {
			((EditText) app.top().findViewById(R.id.comment_text)).setText("评论" + i);
			app.tap("comment_send");
		}
		assertEquals("评论发送成功", ShadowToast.getTextOfLatestToast());
		assertEquals("", text(R.id.comment_text));
		// Index 0 holds an entry that is not one of the sent comments, so six sends give 7.
		assertEquals(6 + 1, comments().getCount());

		// Reloads from the first page, which holds 6 entries; scrolling to the end and going idle
		// loads the rest, putting "评论6" at index 6.
		app.tap("right_button");
		assertEquals(5 + 1, comments().getCount());
		RefreshAndLoadMoreListView list = (RefreshAndLoadMoreListView) app.top().findViewById(R.id.list_view);
		list.onScroll(list, 0, list.getAdapter().getCount(), list.getAdapter().getCount());
		list.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
		app.settle();
		assertEquals(6 + 1, comments().getCount());
		assertEquals("评论6", text(comments().getView(6, null, list), R.id.text_content));
	}

	@Test
	public void aCommentNamingTheAnswerShowsItMaskedToThoseWhoHaveNotSolvedIt() {
		open(3, "recommend", 0, -1);
		((EditText) app.top().findViewById(R.id.comment_text)).setText("山下就是黄山");
		app.tap("comment_send");
		app.tap("right_button");
		// For a viewer who has not solved the question, the answer inside a comment is masked with
		// one star per letter, so 黄山 becomes **.
		assertEquals("山下就是**", text(comments().getView(1, null, (ListView) app.top().findViewById(R.id.list_view)), R.id.text_content));
	}

	android.widget.Adapter comments() {
		ListView list = (ListView) app.top().findViewById(R.id.list_view);
		return ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
	}

	@Test
	public void passDialogOpensTheRanking() {
		open(3, "recommend", 0, -1);
		letters("黄山");
		app.tap("right_button");
		ListView rank = (ListView) dialog().findViewById(R.id.list_rank);
		// The ranking lists only this player, the one who answered.
		assertEquals(1, rank.getAdapter().getCount());
		assertEquals("玩家101", text(rank.getAdapter().getView(0, null, rank), R.id.text_name));
	}

	@Test
	public void nextQuestionByFeedIndexByServerAndNoneLeft() {
		open(3, "recommend", 0, -1);
		app.tap("next_answer");
		// A "recommend" question moves on by feed index: index 0 of question 3 leads to question
		// 2.
		assertEquals(2L, app.top().getIntent().getLongExtra("question_id", 0));
		assertEquals("不到长城非好汉", text(R.id.text_title));
		app.top().finish();

		// A "buddy" question gets its next question from the server, here the same title.
		open(3, "buddy", 0, -1);
		app.tap("next_answer");
		assertEquals("不到长城非好汉", text(R.id.text_title));
		app.top().finish();

		open(2, "user", 0, 2);
		app.tap("next_answer");
		assertEquals("没有下一题了", message());
		// The last of an author's questions offers no next one; the negative button goes home.
		app.tap("button2");
		assertTrue(app.top() instanceof TabHomeActivity);
	}

	@Test
	public void zoomLoadingGifAndShareTexts() {
		open(3, "recommend", 0, -1);
		app.tap("zoom_button");
		assertNotNull(((BitmapDrawable) ((ImageView) dialog().findViewById(R.id.question_image)).getDrawable()).getBitmap());
		app.tap("ok_button");
		// hint_button opens a dialog whose only content is a GIF view, which the test closes by
		// hand.
		app.tap("hint_button");
		Dialog gif = ShadowDialog.getLatestDialog();
		assertTrue(gif.isShowing() && ((ViewGroup) gif.findViewById(android.R.id.content)).getChildAt(0) instanceof GifImageView);
		gif.dismiss();
		// Sharing before solving and after solving prefill different texts.
		app.tap("answer_verify");
		assertTrue(shared().contains("绞尽脑汁也猜不出这是哪里啊"));
		letters("黄山");
		app.tap("share_button");
		assertTrue(shared().contains("这么难的地方，我都猜对了"));
	}
}
