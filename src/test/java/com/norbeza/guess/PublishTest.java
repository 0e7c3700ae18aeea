/*
 * Robolectric tests that drive the publish screen through the AppDriver rule: each test logs in,
 * opens the screen and plays the camera, gallery and crop screens itself. It does this by writing
 * a sideways JPEG to the uri the app asks for and handing the result back with
 * callOnActivityResult. The two shadows make MediaStore read that real file. The tests check
 * preview scaling, a failed upload and its retry, the order of submit checks, the reward and share
 * after publishing, and the new question showing in the new feed. Helpers share the publish
 * activity and the list of external intents the driver records, so they must run in the screen's
 * own order.
 */
package com.norbeza.guess;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.net.URL;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentResolver;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.TabHost;
import android.widget.TextView;

import com.norbeza.guess.feed.NewFeed;
import com.norbeza.guess.model.Guess;
import com.norbeza.guess.ui.share.ShareActivity;
import com.norbeza.guess.ui.share.ShareInfo;

/**
 * The shadows below apply to every test here, so scanning and loading a picture both go back to
 * the file writePhoto wrote.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = { PublishTest.MediaProvider.class, PublishTest.MediaImages.class })
public class PublishTest {
	/** Robolectric has no media provider, which the platform asks to scan a file:// camera output: the file stays its uri. */
	@Implements(MediaStore.class)
	public static class MediaProvider {
		@Implementation
		protected static Uri scanFile(ContentResolver resolver, File file) {
			// Handing back the file's own uri keeps it equal to any Uri.fromFile of the same file,
			// which is how crop() can compare the crop intent's data with the camera output.
			return Uri.fromFile(file);
		}
	}

	/** Robolectric's getBitmap gives a blank 100x100: decode the file as the platform does. */
	@Implements(MediaStore.Images.Media.class)
	public static class MediaImages {
		@Implementation
		protected static Bitmap getBitmap(ContentResolver resolver, Uri uri) throws IOException {
			// Decoding the real bytes gives the real size, which the 337x600 checks depend on.
			return BitmapFactory.decodeStream(resolver.openInputStream(uri));
		}
	}

	// Every tap, settle, login and recorded external intent below goes through this rule.
	@Rule
	public final AppDriver app = new AppDriver();
	// Set in setUp to the activity the "publish" tap opens; the helpers read its views and deliver
	// results to it.
	Activity publish;

	@Before
	public void setUp() throws Exception {
		// Set before login and the tap, so the publish screen finds storage mounted as soon as it
		// starts.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		app.login();
		publish = app.tap("publish");
	}

	/** A 1600x900 photo whose EXIF says it is turned 90 degrees. */
	static void writePhoto(Uri uri) throws Exception {
		// Landscape on purpose: with the 90-degree tag the upright picture is 900x1600, and every
		// 337x600 expectation follows from that.
		Bitmap bitmap = Bitmap.createBitmap(1600, 900, Bitmap.Config.ARGB_8888);
		// Only the uri's path is used, so it must be a file uri; the camera output, crop output
		// and picked file all are here.
		try (FileOutputStream out = new FileOutputStream(uri.getPath())) {
			bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
		}
		// The tag is added to the file after compressing, so the app has to read EXIF itself to
		// turn the picture.
		ExifInterface exif = new ExifInterface(uri.getPath());
		exif.setAttribute(ExifInterface.TAG_ORIENTATION, String.valueOf(ExifInterface.ORIENTATION_ROTATE_90));
		exif.saveAttributes();
	}

	IntentForResult lastExternal() {
		// Each camera, gallery or crop launch adds one entry, so right after a step the intent it
		// started is the last one.
		return app.external.get(app.external.size() - 1);
	}

	/** The crop screen writes its output and returns; gives the previewed bitmap. */
	Bitmap crop(Uri source) throws Exception {
		IntentForResult crop = lastExternal();
		assertEquals("com.android.camera.action.CROP", crop.intent.getAction());
		assertEquals(source, crop.intent.getData());
		writePhoto(crop.intent.getParcelableExtra("output"));
		// Null data, like a crop that only writes its output: the app has to read the file named
		// in its own "output" extra.
		shadowOf(publish).callOnActivityResult(crop.requestCode, Activity.RESULT_OK, null);
		app.settle();
		// The newest dialog after a crop is the preview; its image view holds the scaled bitmap.
		ImageView preview = (ImageView) ShadowDialog.getLatestDialog().findViewById(R.id.preview_image_view);
		return ((BitmapDrawable) preview.getDrawable()).getBitmap();
	}

	/** Picks a photo from the gallery, crops it and keeps it, without waiting for the upload. */
	void pickFromGallery() throws Exception {
		app.tap("photo_button");
		app.tap("choose_photo");
		// The cache dir always exists, so the file can be written without asking for storage.
		Uri picked = Uri.fromFile(new File(publish.getCacheDir(), "picked.jpg"));
		writePhoto(picked);
		// Gallery results carry the picked uri as data, unlike camera and crop results.
		shadowOf(publish).callOnActivityResult(lastExternal().requestCode, Activity.RESULT_OK, new Intent().setData(picked));
		app.settle();
		crop(picked);
		// Confirming keeps the picture and starts the upload; nothing is settled, so callers
		// decide whether the upload finishes.
		ShadowDialog.getLatestDialog().findViewById(R.id.button_confirm).performClick();
	}

	// Reads the private imageUrl field by name: it stays null until an upload succeeds and then
	// holds the uploaded picture's URL, so renaming the field breaks these tests.
	Object imageUrl() throws Exception {
		Field field = publish.getClass().getDeclaredField("imageUrl");
		field.setAccessible(true);
		return field.get(publish);
	}

	void submitExpecting(String message) {
		app.tap("submit");
		// The check reads the newest alert, so each submit has to raise its own dialog.
		assertEquals(message, shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
		ShadowAlertDialog.getLatestAlertDialog().dismiss();
	}

	/** A picture kept and uploaded, answer, hint, type 城市 and level 3, then submit. */
	void publishQuestion() throws Exception {
		pickFromGallery();
		// Lets the upload finish, so the submit below gets past the picture check.
		app.settle();
		((TextView) publish.findViewById(R.id.answer_text)).setText("西湖");
		((TextView) publish.findViewById(R.id.hint_text)).setText("人间天堂");
		((Spinner) publish.findViewById(R.id.type)).setSelection(1);
		((Spinner) publish.findViewById(R.id.level)).setSelection(2);
		// Spinner positions 1 and 2 come back in the new feed as type 1 and guess number 3.
		app.tap("submit");
	}

	@Test
	public void photoIsTakenCroppedTurnedUprightScaledAndPreviewedThenDroppedOrKept() throws Exception {
		app.tap("photo_button");
		app.tap("take_photo");
		IntentForResult camera = lastExternal();
		assertEquals("android.media.action.IMAGE_CAPTURE", camera.intent.getAction());
		// The app names where the camera should write; the test writes the photo there.
		Uri shot = camera.intent.getParcelableExtra("output");
		writePhoto(shot);
		// Null data: a camera writing to an output uri returns no intent.
		shadowOf(publish).callOnActivityResult(camera.requestCode, Activity.RESULT_OK, null);
		app.settle();
		// 1600x900 turned upright is 900x1600; scaled into 800x600 it is 337x600
		Bitmap previewed = crop(shot);
		assertEquals(337, previewed.getWidth());
		assertEquals(600, previewed.getHeight());
		// Cancel drops the preview: the dialog closes and the photo button keeps its old drawable.
		app.tap("button_cancel");
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		ImageView photo = (ImageView) publish.findViewById(R.id.photo_button);
		assertNotSame(previewed, ((BitmapDrawable) photo.getDrawable()).getBitmap());

		pickFromGallery();
		// size-2 because the crop intent came after the gallery's GET_CONTENT.
		assertEquals(Intent.ACTION_GET_CONTENT, app.external.get(app.external.size() - 2).intent.getAction());
		// Width 337 shows the kept preview bitmap now fills the photo button.
		assertEquals(337, ((BitmapDrawable) photo.getDrawable()).getBitmap().getWidth());
		app.settle();
	}

	@Test
	public void keptPictureIsUploadedWithProgressAndAFailedUploadIsRetried() throws Exception {
		String server = System.getProperty("guess.server");
		// Port 1 on the loopback refuses connections, so the upload fails at once; the server is
		// restored in finally, so the retry reaches it.
		System.setProperty("guess.server", "127.0.0.1:1"); // no network
		try {
			pickFromGallery();
			app.settle();
		} finally {
			System.setProperty("guess.server", server);
		}
		AlertDialog failed = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(failed.isShowing());
		assertEquals("图片上传失败", shadowOf(failed).getTitle().toString());
		assertEquals("请检查网络", shadowOf(failed).getMessage().toString());
		// A failed upload leaves imageUrl unset.
		assertNull(imageUrl());

		// The positive button retries the upload with the restored server address.
		failed.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		app.settle();
		assertEquals(100, ((ProgressBar) publish.findViewById(R.id.progress)).getProgress());
		String url = (String) imageUrl();
		// Fetching the stored picture back shows that the scaled 337x600 bitmap was uploaded, not
		// the 1600x900 file.
		try (InputStream in = new URL(url).openStream()) {
			Bitmap uploaded = BitmapFactory.decodeStream(in);
			assertEquals(337, uploaded.getWidth());
			assertEquals(600, uploaded.getHeight());
		}
	}

	@Test
	public void submitSaysWhatIsMissing() throws Exception {
		String uploading = "图片还在上传中，请等待图片上传完成再提交";
		// Checks run in order: picture first, then answer, then hint; with no picture yet, the
		// uploading message comes first.
		submitExpecting(uploading);
		pickFromGallery();
		// Right after confirming, the upload is still pending, so the same message appears.
		submitExpecting(uploading);
		// By this submit the upload has finished and the answer check is reached.
		submitExpecting("答案不能为空");
		((TextView) publish.findViewById(R.id.answer_text)).setText("西湖");
		submitExpecting("提示不能为空");
		((TextView) publish.findViewById(R.id.hint_text)).setText("人间天堂");
		// a new picture replaces the uploaded one, which can no longer be published
		pickFromGallery();
		submitExpecting(uploading);
	}

	@Test
	public void questionIsPublishedWithTheGoldWonAndShared() throws Exception {
		TextView answer = (TextView) publish.findViewById(R.id.answer_text);
		// Ten characters fill the answer's limit, so the appended one is dropped and the counter
		// stays 10/10.
		answer.setText("西湖十景之苏堤春晓一");
		answer.append("二");
		assertEquals("10/10", ((TextView) publish.findViewById(R.id.answer_max_length)).getText().toString());
		publishQuestion();
		// The counter is length over limit: "西湖" is 2 of 10, and the hint's four characters are 4
		// of 20.
		assertEquals("2/10", ((TextView) publish.findViewById(R.id.answer_max_length)).getText().toString());
		assertEquals("4/20", ((TextView) publish.findViewById(R.id.hint_max_length)).getText().toString());
		assertEquals("恭喜获得5金币", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.score)).getText().toString());
		// Submit stays disabled once published, so the same question cannot be sent twice.
		assertFalse(publish.findViewById(R.id.submit).isEnabled());

		assertTrue(app.tap("button_friend") instanceof ShareActivity);
		// The share info carries the published question's id and the URL of its uploaded picture.
		assertTrue(ShareInfo.getInstance().shareId > 0);
		assertEquals(imageUrl(), ShareInfo.getInstance().url);
	}

	@Test
	public void publishedQuestionShowsInTheNewFeed() throws Exception {
		publishQuestion();
		String url = (String) imageUrl();
		// The success dialog must go before the back tap reaches the screen.
		ShadowDialog.getLatestDialog().dismiss();
		Activity home = app.tap("back");
		((TabHost) home.findViewById(R.id.tabhost)).setCurrentTab(1);
		// Tab 1 is the new feed; settling lets it load from the server.
		app.settle();
		assertTrue(app.describe().contains("[text_view_question] 人间天堂"));
		// The newest question is first, and it carries the hint as its description, the uploaded
		// URL and the spinner choices.
		Guess newest = (Guess) NewFeed.getInstance().getQuestions().get(0);
		assertEquals("人间天堂", newest.getDescribes());
		assertEquals(url, newest.getPic());
		assertEquals(1, newest.getType());
		assertEquals(3, newest.getGuessNumber());
	}
}
