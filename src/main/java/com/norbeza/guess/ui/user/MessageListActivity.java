/*
 * Shows the user's message list and lets them clear it. onCreate wires the back and clear buttons
 * to onClick, hands the list's item, refresh and load-more callbacks to a MessageListAdapter, and
 * then starts loading. Clearing shows a progress dialog and asks the session to delete messages,
 * with this activity as the callback. On success, onResponse empties the adapter. When the
 * activity was opened from a notification, finishing it also starts TabHomeActivity if that
 * activity's instance exists.
 */
package com.norbeza.guess.ui.user;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.Toast;

import com.norbeza.guess.R;
import com.norbeza.guess.prefs.UserSession;
import com.norbeza.guess.ui.tabhome.TabHomeActivity;
import com.norbeza.net.ApiResponse;
import com.norbeza.net.ResponseCallback;
import com.norbeza.net.SignedGetRequest;
import com.norbeza.widget.RefreshAndLoadMoreListView;

public class MessageListActivity extends Activity implements OnClickListener, ResponseCallback {
	Button backButton, clearButton;
	RefreshAndLoadMoreListView listView;
	MessageListAdapter adapter;
	ProgressDialog progressDialog;
	boolean fromNotification;

	private void clearMessages() {
		// The dialog is created on the first clear and reused afterwards; ProgressDialog.show
		// already displays it, so the show call below matters only on reuse.
		if (progressDialog == null) {
			progressDialog = ProgressDialog.show(this, "正在验证", "正在验证，请稍后……", true, false);
		}
		progressDialog.show();
		UserSession.getInstance().deleteMessage(this, 0);
	}

	@Override
	public void onResponse(SignedGetRequest req, ApiResponse res) {
		// This callback only answers the delete request, so it relies on clearMessages having
		// created progressDialog.
		progressDialog.cancel();
		if (res.hasError()) {
			Toast.makeText(this, "清空消息失败，请重试", Toast.LENGTH_SHORT).show();
		} else {
			adapter.messages.clear();
			adapter.notifyDataSetChanged();
			// Clearing disables the button, and the adapter enables it again when a later load
			// returns messages.
			clearButton.setClickable(false);
			Toast.makeText(this, "清空消息成功", Toast.LENGTH_SHORT).show();
		}
	}
	
	@Override
	public void finish () {
		super.finish();
		if(fromNotification && TabHomeActivity.instance != null) {
			// TabHomeActivity is reopened only for notification launches and only when it still
			// has a live instance.
			this.startActivity(new Intent(MessageListActivity.this, TabHomeActivity.class));
		}
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		switch (id) {
		case R.id.back_button:
			finish();
			break;
		case R.id.clear_message_button:
			clearMessages();
			break;
		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_message_list);
		backButton = (Button) findViewById(R.id.back_button);
		backButton.setOnClickListener(this);
		clearButton = (Button) findViewById(R.id.clear_message_button);
		clearButton.setOnClickListener(this);

		listView = (RefreshAndLoadMoreListView) findViewById(R.id.message_list_view);

		adapter = new MessageListAdapter(this, this);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(adapter);
		listView.setOnRefreshListener(adapter);
		listView.setLoadMore(true);
		listView.setOnLoadMoreLister(adapter);
		listView.startLoadMore();
		
		fromNotification = getIntent().getBooleanExtra("fromNoti", false);
	}

}
