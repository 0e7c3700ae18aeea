/*
 * Activity opened from a notification. It parses the params extra as JSON: a url type opens
 * PushActivity, and other types open the matching screen directly when the app is in front.
 * Otherwise it starts MainActivity with the type and relation id, so login runs before the target
 * opens. It finishes itself after handling, including when parsing fails.
 */
package com.norbeza.guess;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.norbeza.util.Logger;
import com.norbeza.guess.model.Notice;
import com.norbeza.guess.ui.answer.AnswerActivity;
import com.norbeza.guess.ui.push.PushActivity;
import com.norbeza.guess.ui.user.MessageListActivity;
import com.norbeza.guess.ui.user.UserInfoActivity;

import java.util.List;

import org.json.JSONObject;

public class NotificationActivity extends Activity {
	
	/**
	 * Maps a notice type to a screen. Friend opens the user profile with relationId as the user
	 * id; comment and both answer types open that question without a next button; message opens
	 * the message list. Any other type, including null, opens nothing. Every opened screen gets
	 * fromNoti set to true.
	 */
	public static void openTarget(Context context, String type, long relationId) {
		Intent intent = null;
		if (Notice.FRIEND_TYPE.equals(type)) {
			intent = new Intent(context, UserInfoActivity.class);
			
			intent.putExtra("userID", relationId);
		} else if (Notice.COMMENT_TYPE.equals(type)
				|| Notice.ANSWER_RIGHT_TYPE.equals(type)
				|| Notice.ANSWER_WRONG_TYPE.equals(type)) {

			intent = new Intent(context, AnswerActivity.class);
			Bundle bundle = new Bundle();
			bundle.putLong("question_id", relationId);
			bundle.putString("type", "user");
			bundle.putBoolean(AnswerActivity.NEED_NEXT_KEY, false);
			intent.putExtras(bundle);
		} else if (Notice.MESSAGE_TYPE.equals(type)) {

			intent = new Intent(context, MessageListActivity.class);
		}
		
		if(intent!=null) {
			intent.putExtra("fromNoti", true);
			context.startActivity(intent);
		}
	}

	/**
	 * Compares the package against the top activity of the most recent running task; an empty task
	 * list counts as not in front.
	 */
	private boolean isAppInForeground(String packageName) {
		System.out.println("**********************top packageName:"
				+ packageName);
		ActivityManager am = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
		List<ActivityManager.RunningTaskInfo> tasks = am.getRunningTasks(1);
		if (!tasks.isEmpty()) {
			System.out
					.println("*********************curr packageName:"
							+ tasks.get(0).topActivity
									.getPackageName());
			if (packageName.equals(tasks.get(0).topActivity
					.getPackageName())) {
				return true;
			}
		}
		return false;
	}

	private void openUrl(String url) {
		Logger.log("notification url = " + url);

		Intent intent = new Intent();
		intent.setClass(this, PushActivity.class);
		intent.putExtra("url", url);
		startActivity(intent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// If MainActivity is not alive, it is started with this same intent and its extras.
		// When the app is not in front, the branch below starts it with the target instead.
		if (MainActivity.getInstance() == null && isAppInForeground(getApplication().getPackageName())) {
			Intent intent = getIntent();
			intent.setClass(this, MainActivity.class);
			startActivity(intent);
		}

		Intent intent = getIntent();

		try {
			String params = intent.getStringExtra("params");

			JSONObject obj = new JSONObject(params);

			// A missing type or url key throws JSONException, which the catch below prints, so
			// nothing opens.
			String notiType = obj.getString("type");
			if ("url".equals(notiType)) {

				String url = obj.getString("url");
				openUrl(url);
			} else {

				// optLong gives 0 when relation_id is absent or not a number.
				long relation_id = obj.optLong("relation_id");

				if (isAppInForeground(getApplication().getPackageName())) {
					openTarget(this, notiType, relation_id);
				} else {
					Intent mainIntent = new Intent(this, MainActivity.class);
					mainIntent.putExtra("type", notiType);
					mainIntent.putExtra("relationId", relation_id);
					startActivity(mainIntent);
				}
			}

		} catch (Exception e) {
			e.printStackTrace();
		}

		// Runs after both the success and the failure paths, so this activity never stays on
		// screen.
		finish();
	}
}
