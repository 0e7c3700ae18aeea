/*
 * Shows another user's profile. onCreate reads the "userID" extra, adds a UserGuessFragment for
 * that id to the frame layout and asks it to load the user's details. Pause and resume are
 * reported to the analytics agent, and the back button finishes the activity. After a launch from
 * a notification, finishing also reopens TabHomeActivity when its instance exists.
 */
package com.norbeza.guess.ui.user;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;

import com.umeng.analytics.MobclickAgent;
import com.norbeza.guess.R;
import com.norbeza.guess.ui.tabhome.TabHomeActivity;
import com.norbeza.guess.ui.tabhome.UserGuessFragment;

public class UserInfoActivity extends FragmentActivity implements OnClickListener {

	 
	Button backButton;
	long userId;
	boolean fromNotification;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_user_info);
		// Both adapters that open this screen pass "userID" as a long; a missing extra yields 0.
		userId = getIntent().getLongExtra("userID", 0L);
		backButton = (Button) findViewById(R.id.back_button);
		backButton.setOnClickListener(this);
		
		UserGuessFragment guessFragment = new UserGuessFragment(userId);
		getSupportFragmentManager().beginTransaction().add(
				R.id.other_user_frame_layout, guessFragment).commit();

		guessFragment.loadUserDetail();
		
		// Only finish reads this flag, to decide whether to reopen the tab home.
		fromNotification = getIntent().getBooleanExtra("fromNoti", false);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		switch (id) {
		case R.id.back_button:
			finish();
			break;
		default:
			break;
		}
	}
	
	@Override
	public void finish () {
		super.finish();
		if(fromNotification && TabHomeActivity.instance != null) {
			UserInfoActivity.this.startActivity(new Intent(UserInfoActivity.this, TabHomeActivity.class));
		}
	}
	

}
