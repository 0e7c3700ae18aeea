/*
 * Runs as a started service that polls the server for notification items on a timer and posts each
 * one as a system notification. The first start command creates a Timer whose PushTimerTask calls
 * sendPollRequest with this service as the callback. The first poll runs 10 seconds after that and
 * later ones every 15 minutes. onResponse turns each listed item into a notification that opens
 * NotificationActivity with the item's params. It then stores the item's id in shared preferences,
 * and the next poll sends that id as its "start" value. onDestroy cancels the timer.
 */
package com.norbeza.guess.service;

import android.annotation.TargetApi;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.IBinder;

import com.norbeza.util.AppUtil;
import com.norbeza.util.DeviceInfo;
import com.norbeza.guess.GuessApp;
import com.norbeza.guess.NotificationActivity;
import com.norbeza.guess.R;
import com.norbeza.net.ApiResponse;
import com.norbeza.net.RequestTask;
import com.norbeza.net.ResponseCallback;
import com.norbeza.net.SignedGetRequest;

import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PushService extends Service implements ResponseCallback {

	/**
	 * Null until the first start command; onStartCommand checks it so only one timer is scheduled
	 * while the service lives.
	 */
	Timer			timer;
	TimerTask		timerTask;

	/**
	 * Used below API 11. It sets the icon, ticker title, time and tap intent, and auto-cancel
	 * removes the notification once it is tapped.
	 */
	private Notification buildNotification(String title, String content,
			PendingIntent intent) {
		long when = System.currentTimeMillis();
		int icon = R.drawable.icon;
		Notification msg = new Notification(icon, title, when);
		msg.flags = Notification.FLAG_AUTO_CANCEL;
		msg.contentIntent = intent;

		return msg;
	}

	/**
	 * Builds the poll request: the stored id as start, device uuid and mac, a page size of 1, and
	 * whether the app process is running. The returned task is not used by PushTimerTask.
	 */
	RequestTask sendPollRequest(ResponseCallback cb) {
		SignedGetRequest req = new SignedGetRequest("user.notification", false);
		// loadCurrentId gives 0 until an item has been saved, so the first poll sends start=0.
		req.putParam("start", String.valueOf(this.loadCurrentId()));
		req.putParam("phone_uuid", DeviceInfo.getUuid(this.getBaseContext()));
		req.putParam("phone_mac", DeviceInfo.getMac(this.getBaseContext()));
		req.putParam("pagesize", "1");
		req.putParam("app_run", this.isAppRunning() ? "1" : "0");

		RequestTask task = new RequestTask(cb);
		task.send(req);
		return task;
	}

	/**
	 * Returns null, so the service cannot be bound and runs only through start commands.
	 */
	@Override
	public IBinder onBind(Intent arg0) {
		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		this.stopTimer();
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// The first start command schedules the poll timer; later ones keep it running.
		if (this.timer == null)
			this.startTimer();
		return super.onStartCommand(intent, flags, startId);
	}

	@Override
	public boolean onUnbind(Intent intent) {
		return super.onUnbind(intent);
	}

	/**
	 * Notifications are built only on the branch where hasError() is false. A null response, a
	 * null result or a reply without a list ends the poll with no change to the stored id.
	 */
	@Override
	public void onResponse(SignedGetRequest request, ApiResponse response) {
		if (response == null)
			return;

		if (!response.hasError()) {
			if (response.result == null) {
				return;
			}

			try {
				JSONArray arr = response.result.getJSONArray("list");
				// Each item is shown and its id stored before the next item is read. A
				// JSONException partway through keeps the ids already saved and ends the loop.
				for (int i = 0; i < arr.length(); ++i) {
					JSONObject obj = arr.optJSONObject(i);
					int id = obj.getInt("id");
					String title = obj.optString("title");
					String content = obj.optString("content");
					JSONObject params = obj.optJSONObject("params");
					String strParam = null;
					if (params != null) {
						strParam = params.toString();
					}
					this.showNotification(title, content, strParam);
					// Stored after the notification is posted, so the next poll starts from the
					// last item that was shown.
					this.saveCurrentId(id);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

	// ===========================================================
	// 显示通知
	// ===========================================================
	private void showNotification(String title, String content, String strParam) {
		NotificationManager nm = (NotificationManager) this
				.getSystemService(Context.NOTIFICATION_SERVICE);

		Intent intent = new Intent(this, NotificationActivity.class);
		if (strParam != null) {
			intent.putExtra("params", strParam);
		}
		// NEW_TASK is required to start an activity from a service context. CLEAR_TOP reuses an
		// existing NotificationActivity by clearing the activities above it.
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);

		// The same constant serves as the pending-intent request code and the notification id. A
		// newer item therefore replaces the visible notification, and FLAG_UPDATE_CURRENT swaps in
		// its params extra.
		int contentId = R.string.app_name;
		PendingIntent pending = PendingIntent.getActivity(this, contentId,
				intent, PendingIntent.FLAG_UPDATE_CURRENT);

		// Notification.Builder exists only from API 11. Older devices use the constructor together
		// with contentIntent.
		Notification msg = Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB ? buildNotificationCompat(
				title, content, pending) : buildNotification(title, content,
				pending);
		nm.notify(contentId, msg);
	}

	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	private Notification buildNotificationCompat(String title, String content,
			PendingIntent intent) {
		return new Notification.Builder(this).setContentTitle(title)
				.setContentText(content).setContentIntent(intent)
				.setSmallIcon(R.drawable.icon).setAutoCancel(true)
				.getNotification();
	}

	// ===========================================================
	// 定时器
	// ===========================================================
	private void startTimer() {
		// PushTimerTask
		this.timerTask = new PushTimerTask(this);
		// 执行定时器
		this.timer = new Timer();
		// The delay is 10000 ms, 10 s before the first poll; the period is 1000*60*15 = 900000 ms,
		// 15 minutes between polls.
		this.timer.schedule(this.timerTask, 10000, 1000 * 60 * 15);
	}

	private void stopTimer() {
		this.timerTask.cancel();
		this.timerTask = null;
		this.timer.cancel();
		this.timer = null;
	}

	// ===========================================================
	// SharedPreferences
	// ===========================================================
	private static final String PREF_NAME = "NOTIFICATION_PREF";
	private static final String KEY_ID = "current_id";

	/**
	 * commit writes synchronously, so the id is on disk before the next poll reads it.
	 */
	private void saveCurrentId(int id) {
		SharedPreferences sp = getSharedPreferences(PREF_NAME, Context.MODE_APPEND);
		SharedPreferences.Editor editor = sp.edit();

		try {
			editor.putInt(KEY_ID, id);
		} catch (Exception e) {
		}

		editor.commit();
	}

	private int loadCurrentId() {
		int id = 0;
		SharedPreferences sp = getSharedPreferences(PREF_NAME,
				Context.MODE_APPEND);
		try {
			id = sp.getInt(KEY_ID, 0);
		} catch (Exception e) {
		}

		return id;
	}

	/**
	 * Checks by the application's own package name, using the context of the GuessApp instance
	 * rather than the service.
	 */
	private boolean isAppRunning() {
		GuessApp app = GuessApp.getInstance();
		Context context = app.getApplicationContext();

		return AppUtil.isAppRunning(context, context.getPackageName());
	}

}
