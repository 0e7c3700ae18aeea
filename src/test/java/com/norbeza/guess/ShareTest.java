/*
 * Robolectric tests of the share screen, opened the way the publish success dialog does it: a
 * filled ShareInfo is set as the shared instance, then ShareActivity is started. They check what
 * the screen shows, the user.share requests it sends (read back from the server's request log),
 * sign-in binding before sharing, and that leaving clears the shared instances. Each test starts
 * with a share reward of 20 and a config read again after login.
 */
package com.norbeza.guess;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.util.Map;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;
import android.widget.TextView;

import com.norbeza.guess.model.GameConfig;
import com.norbeza.guess.ui.share.ShareActivity;
import com.norbeza.guess.ui.share.ShareInfo;

@RunWith(RobolectricTestRunner.class)
public class ShareTest {
	@Rule
	public final AppDriver app = new AppDriver();
	/**
	 * One ShareInfo per test; open() fills it and the assertions compare against its fields.
	 */
	ShareInfo info = new ShareInfo();

	@Before
	public void setUp() throws Exception {
		// The share reward that the intro text must show as 20 gold.
		app.server.config.put("share", 20);
		GameConfig.getInstance().setLoaded(false); // the config of an earlier test stays loaded: read it again
		app.login();
	}

	/** Opens the share screen as the publish success dialog's ShareClickListener does. */
	Activity open() {
		info.shareId = 2;
		info.name = "publish";
		info.description = "这是哪里？";
		info.image = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
		info.url = "http://127.0.0.1/pic/0";
		// Set before starting the activity, since the screen takes everything it shows from this
		// instance.
		ShareInfo.setInstance(info);
		app.top().startActivity(new Intent(app.top(), ShareActivity.class));
		// Returns the settled top activity, which is the share screen unless it failed to open.
		return app.settle();
	}

	/**
	 * Keeps the last user.share request in the log; null when none was sent.
	 */
	Map<String, String> lastShare() {
		Map<String, String> found = null;
		for (Map<String, String> p : app.server.requests) {
			if ("user.share".equals(p.get("method"))) {
				found = p;
			}
		}
		return found;
	}

	@Test
	public void showsThePictureTheTextAndTheGoldAShareEarns() {
		Activity share = open();
		assertTrue(share instanceof ShareActivity);
		// assertSame: the screen shows the very bitmap it was given.
		assertSame(info.image, ((BitmapDrawable) ((ImageView) share.findViewById(R.id.logo_image)).getDrawable()).getBitmap());
		assertEquals("这是哪里？", ((TextView) share.findViewById(R.id.message_edit)).getText().toString());
		assertEquals("题目分享到每个平台都可获得20个金币哦", ((TextView) share.findViewById(R.id.share_intro)).getText().toString());
	}

	@Test
	public void weixinSharesAreReportedAndAnOldWeixinCannotPostToMoments() {
		open();
		app.tap("weixin_button");
		assertEquals("weixin", lastShare().get("type"));
		assertEquals("publish", lastShare().get("category"));
		assertEquals("成功分享到微信", ShadowToast.getTextOfLatestToast());
		app.tap("moments_button");
		assertEquals("weixinquan", lastShare().get("type"));

		// This API value makes the moments button refuse to post; the check is that a dialog
		// appears and no request is sent.
		System.setProperty("wechat.api", "0x21020000");
		int shares = app.server.requests.size();
		app.tap("moments_button");
		assertEquals("您的微信不支持发送朋友圈，请先升级您的微信",
				shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
		assertEquals(shares, app.server.requests.size());
	}

	@Test
	public void sinaIsBoundFirstThenBothPlatformsShare() {
		Activity share = open();
		app.tap("share_click");
		assertEquals("请在\"新浪微博\"和\"QQ空间\"中选择一种或两种进行分享",
				shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());

		// Makes sign-in report a cancel; it is cleared before the next tap so binding can succeed.
		System.setProperty("signin.cancel", "true");
		app.tap("sina_button");
		assertEquals("授权出错:user cancelled", ShadowToast.getTextOfLatestToast());
		assertFalse(share.findViewById(R.id.sina_button).isSelected());
		System.clearProperty("signin.cancel");

		app.tap("qq_button"); // bound by the QQ login: only toggled
		assertTrue(share.findViewById(R.id.qq_button).isSelected());
		app.tap("sina_button");
		assertEquals("绑定成功", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
		assertTrue(share.findViewById(R.id.sina_button).isSelected());

		app.tap("share_click");
		// Both selected platforms go in one request, joined as "sina,qq".
		assertEquals("sina,qq", lastShare().get("type"));
		assertEquals("新浪分享成功\nQQ分享成功", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void backClosesTheScreenAndClearsTheSharedInfo() {
		open();
		assertFalse(app.tap("back_click") instanceof ShareActivity);
		// Leaving clears both static instances, so a later share starts empty.
		assertNull(ShareInfo.getInstance());
		assertNull(ShareActivity.getInstance());
	}
}
