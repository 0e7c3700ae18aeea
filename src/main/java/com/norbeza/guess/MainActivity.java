/*
 * Launch activity that stays underneath the guide, login and tab home screens, opening each for a
 * result so onActivityResult chooses the next screen or ends the app. It keeps the notification
 * type and relation id from its intent so that a successful login can open that target. It also
 * checks for updates, showing a dialog when one exists, and starts PushService. It publishes
 * itself through getInstance until it is destroyed.
 */
package com.norbeza.guess;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.Menu;
import android.view.WindowManager;

import com.umeng.analytics.MobclickAgent;
import com.umeng.update.UmengUpdateAgent;
import com.umeng.update.UmengUpdateListener;
import com.umeng.update.UpdateResponse;
import com.umeng.update.UpdateStatus;
import com.norbeza.util.AppUtil;
import com.norbeza.guess.model.GameConfig;
import com.norbeza.guess.service.PushService;
import com.norbeza.guess.ui.guide.ScreenSlideActivity;
import com.norbeza.guess.ui.login.LoginActivity;
import com.norbeza.guess.ui.tabhome.TabHomeActivity;

public class MainActivity extends FragmentActivity implements UmengUpdateListener {

	/**
	 * Notification target read from the launch intent: type is null when there is none, and
	 * relationId defaults to 0.
	 */
	long relationId;
	String type;
	
	private static MainActivity instance;

	public static MainActivity getInstance() {
		return instance;
	}

	private ServiceConnection serviceConnection = new MainServiceConnection(
			this);

	private void startPushService() {
		Intent intent = new Intent();
		intent.setClass(this, PushService.class);
		startService(intent);
	}

	private void openLoginActivity() {
		Intent intent = new Intent(this, LoginActivity.class);
		// Target extras go to login only when a type arrived.
		if (type != null) {
			intent.putExtra("type", type);
			intent.putExtra("relationId", relationId);
		}

		startActivityForResult(intent, 1001);
	}

	private void openTabHomeActivity() {
		Intent intent = new Intent(this, TabHomeActivity.class);
		startActivityForResult(intent, 1002);
	}

	public void showUpdateDialog(UpdateResponse updateInfo) {
		// The dialog is built on the application context, not on this activity.
		AlertDialog dialog = new AlertDialog.Builder(getApplicationContext())
				.setTitle("发现新版本" + updateInfo.version + ", 是否更新?")
				.setMessage(updateInfo.updateLog)
				.setPositiveButton("现在更新", new UpdateClickListener(this, updateInfo))
				.setNegativeButton("下次再说", new LaterClickListener(this))
				.create();
		// The application context has no activity window, so the dialog is given the system alert
		// window type in order to be shown.
		dialog.getWindow().setType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
		dialog.show();
	}
	
	/**
	 * Request codes: 1001 login, 1002 tab home, 1003 guide. Successful login opens the
	 * tab home, with the notification target over it when there is one.
	 * Tab home returning 2 goes back to login. A finished guide
	 * leads to login. Any other outcome finishes this activity, so leaving any of these screens
	 * exits the app.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		super.onActivityResult(requestCode, resultCode, data);

		if (requestCode == 1001) {
			if (resultCode == RESULT_OK) {

				// An empty type counts as no target, the same as null.
				if (type != null && type.length() != 0) {
					openTabHomeActivity();
					NotificationActivity.openTarget(this, type, relationId);
				} else {
					openTabHomeActivity();
				}
			} else {
				finish();
			}
		} else if (requestCode == 1002) {
			if (resultCode == 2) {
				openLoginActivity();
			} else {
				finish();
			}
		} else  if (requestCode == 1003) {
			if (resultCode == RESULT_OK) {
				openLoginActivity();
			} else {
				finish();
			}
		} else {
			finish();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// The update result arrives later through onUpdateReturned, and the dialog is shown only
		// for an available update.
		UmengUpdateAgent.update(this);
		UmengUpdateAgent.setUpdateListener(this);
		instance = this;

		Intent intent = getIntent();
		type = intent.getStringExtra("type");
		relationId = intent.getLongExtra("relationId", 0L);
		 
		 // Each app version has its own first-run key, and a missing key counts as a first run.
		 // This code only reads the flag, so the guide opens whenever the key is absent or true.
		 SharedPreferences preferences= getSharedPreferences("first_pref", MODE_PRIVATE);
         String keyString = "isFirstIn" + AppUtil.getVersion(this);
         boolean isFirstIn=preferences.getBoolean(keyString, true);         

         if (isFirstIn) {      	 
        	 startActivityForResult(new Intent(this, ScreenSlideActivity.class), 1003);
         } else{     	
        	 openLoginActivity();     	 
         } 
		
		// The push service starts on every creation, whichever screen opens first.
		startPushService();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Returns true without inflating anything, so the options menu stays empty.
		return true;
	}

	@Override
	protected void onDestroy() {

		// Cleared before super, so NotificationActivity treats the app as having no live main
		// screen from this point on.
		instance = null;

		super.onDestroy();
		// GameConfig is marked not loaded when this activity goes away.
		GameConfig.getInstance().setLoaded(false);
	}

	@Override
	public void onPause() {
		super.onPause();
		// Paired with the onResume call below, so Umeng analytics sees each pause and resume of
		// this screen.
		MobclickAgent.onPause(this);
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}

	@Override
	public void onUpdateReturned(int updateStatus,
			UpdateResponse updateInfo) {
		switch (updateStatus) {
		// Only UpdateStatus.Yes shows the dialog; every other status is ignored.
		case UpdateStatus.Yes: // has update
			
			showUpdateDialog(updateInfo);
			break;
		}
	}
}
