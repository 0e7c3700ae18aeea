/*
 * Shows the app version and lets the user force an update check. The update button opens a spinner
 * dialog that cannot be dismissed by back, then starts the check with this activity as the update
 * listener. A result is handled only while progressDialog is non-null. Pressing the dialog's
 * cancel button clears that field, so a late result is ignored.
 */
package com.norbeza.guess.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.umeng.update.UmengUpdateAgent;
import com.umeng.update.UmengUpdateListener;
import com.umeng.update.UpdateResponse;
import com.umeng.update.UpdateStatus;
import com.norbeza.guess.GuessApp;
import com.norbeza.guess.MainActivity;
import com.norbeza.guess.R;

public class AboutActivity extends Activity implements UmengUpdateListener {

	ProgressDialog progressDialog;

	private void showMessage(String message) {
		AlertDialog.Builder bld = new AlertDialog.Builder(this);
		bld.setMessage(message);
		bld.setCancelable(false);
		bld.setPositiveButton("确定", null);
		bld.show();
	}

	/**
	 * Shared click handler for the about layout's buttons, dispatched by view id.
	 */
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.btn_update:
			this.progressDialog = new ProgressDialog(this);
			this.progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			this.progressDialog.setIndeterminate(false);
			this.progressDialog.setCancelable(false);
			this.progressDialog.setButton(DialogInterface.BUTTON_NEGATIVE, "取消", new CancelClickListener(this));
			this.progressDialog.show();
			// Auto popup is off so the agent shows no dialog of its own; the result comes back
			// only through onUpdateReturned.
			UmengUpdateAgent.setUpdateAutoPopup(false);
			UmengUpdateAgent.setUpdateListener(this);
			UmengUpdateAgent.forceUpdate(this);
			break;

		case R.id.btn_close:
			this.finish();
			break;

		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.about);

		GuessApp app = GuessApp.getInstance();
		String version = app.getVersionName();
		TextView view = (TextView) this.findViewById(R.id.text_version);
		view.setText(String.format("版本: %s", version));

		// Null here means no check is pending, which is the state onUpdateReturned tests.
		this.progressDialog = null;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The update agent outlives this screen, so it keeps no listener of a closed one.
		UmengUpdateAgent.setUpdateListener(null);
	}

	@Override
	public void onUpdateReturned(int updateStatus, UpdateResponse updateInfo) {
		// The null test drops results that arrive after a cancel, or after one result has already
		// been handled.
		if (this.progressDialog != null) {
			this.progressDialog.dismiss();
			this.progressDialog = null;

			switch (updateStatus) {
			case UpdateStatus.Yes: // has update
				// An available update is shown by the main screen's dialog, not by this one.
				MainActivity.getInstance().showUpdateDialog(updateInfo);
				break;
			case UpdateStatus.No: // has no update
				this.showMessage("没有更新");
				break;
			// No message is shown in this case.
			case UpdateStatus.NoneWifi: // none wifi
				break;
			case UpdateStatus.Timeout: // time out
				this.showMessage("连接超时");
				break;
			}

		}
	}

}
