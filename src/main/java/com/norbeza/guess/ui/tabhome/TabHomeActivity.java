/*
 * Hosts the main four-tab screen and its top bar. Each tab's fragment is created along with the
 * activity but attached to its container only when the tab is first selected, as tracked in
 * tabLoaded. onTabChanged also asks GuessListFragment and UserGuessFragment to reload. It shows
 * the message button and badge only on the UserGuessFragment tab. The menu button and the hardware
 * menu key toggle a popup list whose items open screens or ask to confirm logout or exit.
 */
package com.norbeza.guess.ui.tabhome;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TabHost;
import android.widget.TabWidget;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.norbeza.guess.R;
import com.norbeza.util.DisplayUtils;
import com.norbeza.guess.feed.DefaultFeed;
import com.norbeza.guess.feed.NewFeed;
import com.norbeza.guess.feed.RecommendFeed;
import com.norbeza.guess.prefs.UserSession;
import com.norbeza.guess.ui.AboutActivity;
import com.norbeza.guess.ui.RuleActivity;
import com.norbeza.guess.ui.publish.PublishNewQuestionActivity;
import com.norbeza.guess.ui.user.MessageListActivity;

public class TabHomeActivity extends FragmentActivity implements View.OnClickListener,AdapterView.OnItemClickListener,TabHost.OnTabChangeListener{

	ImageButton publishButton;
	ImageButton messageButton;
	ImageButton menuButton;
	ImageView badgeView;
	PopupWindow menuPopup;
	final String menuItems[] = new String[]{"版本检查","玩转得瑟", "注销", "退出"};
	TabHost tabHost;
	/**
	 * Set in onCreate and cleared in onDestroy, so it refers to the running activity and is null
	 * outside that span.
	 */
	public static TabHomeActivity instance = null;
	/**
	 * Tab index i uses tabContainerIds[i], tabFragments[i] and tabLoaded[i], so these arrays must
	 * keep the same length and order as the tabs added in onCreate.
	 */
	private int tabContainerIds[] = new int[] {R.id.tab_0, R.id.tab_1,R.id.tab_2,R.id.tab_3};
	private Fragment tabFragments[] = new Fragment[]{new GuessTabsFragment(),new GuessListFragment(),new FriendsFragment(),new UserGuessFragment()};
	private boolean tabLoaded[] = new boolean[tabFragments.length];

	@Override
	protected void onDestroy() {
		super.onDestroy();
		instance = null;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		instance = this;
		for(int i=0;i<tabLoaded.length;i++)
			tabLoaded[i] = false;
		setContentView(R.layout.tab_home_activity);
		publishButton = (ImageButton) findViewById(R.id.publish);
		publishButton.setOnClickListener(this);
		menuButton = (ImageButton) findViewById(R.id.menu);
		menuButton.setOnClickListener(this);
		messageButton = (ImageButton) findViewById(R.id.user_msg);
		messageButton.setOnClickListener(this);
		badgeView = (ImageView) findViewById(R.id.user_badge);

		tabHost = (TabHost) findViewById(android.R.id.tabhost);
		tabHost.setup();
		TabWidget tabWidget = tabHost.getTabWidget();
		tabWidget.setStripEnabled(false);
		final String tabNames[] = new String[]{ "正在得瑟","排行榜","小伙伴们", "我的得瑟" };
		final int[] iconsId = new int[]{R.drawable.tab_guess_fg_selector, R.drawable.tab_listing_fg_selector, R.drawable.tab_friends_fg_selector, R.drawable.tab_user_fg_selector};
		View[] tabViews = new View[tabNames.length];
		for (int i = 0; i < tabViews.length; i++) {
			tabViews[i] = LayoutInflater.from(this).inflate(R.layout.tab_indicator, null);
			TextView textView = (TextView) tabViews[i].findViewById(R.id.tab_text);
			ImageView imageView = (ImageView) tabViews[i].findViewById(R.id.tab_icon);
			textView.setText(tabNames[i]);
			imageView.setImageResource(iconsId[i]);
			// The tab tag is the index as a string, which onTabChanged parses back into an array
			// index.
			tabHost.addTab(tabHost.newTabSpec(String.valueOf(i))
					.setIndicator(tabViews[i])
					.setContent(tabContainerIds[i]));
		}
		tabHost.setOnTabChangedListener(this);
		// Only the first tab is attached at startup; the others wait for their first selection.
		loadTab(0);
	}

	void loadTab(int index)
	{
		FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
		// A FragmentTransaction commit is applied asynchronously, so the fragment's view appears
		// after this method returns.
		fragmentTransaction.replace(tabContainerIds[index], tabFragments[index]);
		fragmentTransaction.commit();
		tabLoaded[index] = true;
	}


	@Override
	public void onResume() {
		super.onResume(); 
		MobclickAgent.onResume(this);
		// Calling onTabChanged for tab 3 again reloads the user details and the badge when the
		// screen resumes on that tab.
		if (tabHost.getCurrentTab() == 3) {
			onTabChanged("3");
		}
	}


	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}


	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.publish:
			startActivity(new Intent(this,PublishNewQuestionActivity.class));
			break;
		case R.id.menu:
			showMenu();
			break;
		case R.id.user_msg:
			startActivity(new Intent(this,MessageListActivity.class));
			// Opening the message list hides the badge at once.
			badgeView.setVisibility(View.GONE);
			break;
		default:
			break;
		}
	}

	public void showMenu() {
		// The popup is built on first use and reused after that, at a fixed size of 110 by 124 dp.
		if (menuPopup == null) {
			View popview = View.inflate(this, R.layout.popup_window, null);
			ListView listView = (ListView) popview.findViewById(R.id.listView);
			ArrayAdapter adapter = new ArrayAdapter(TabHomeActivity.this, R.layout.popup_menu_item, R.id.popup_text, menuItems);
			listView.setAdapter(adapter);
			listView.setOnItemClickListener(this);

			menuPopup = new PopupWindow(this);
			menuPopup.setWidth(DisplayUtils.dipToPx(getApplicationContext(), 110));
			menuPopup.setHeight(DisplayUtils.dipToPx(getApplicationContext(), 124));
			menuPopup.setOutsideTouchable(true);
			menuPopup.setFocusable(true);
			menuPopup.setContentView(popview);
		}

		if (menuPopup != null && !menuPopup.isShowing())
			menuPopup.showAsDropDown(menuButton);
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		// The menu key toggles the popup and consumes the event; other keys go to the default
		// handling.
		if (keyCode == KeyEvent.KEYCODE_MENU){
			if(menuPopup != null && menuPopup.isShowing()){
				menuPopup.dismiss();
			}
			else{
				showMenu();				
			}
			return true;
		}
		return super.onKeyUp(keyCode, event);
	}

	@Override
	public void onItemClick(AdapterView arg0, View arg1, int position, long arg3) {
		// Positions follow menuItems order: 0 and 1 close the popup and open a screen, while 2 and
		// 3 ask for confirmation first.
		if (arg0.getId() == R.id.listView) {
			switch (position) {
			case 0:
				menuPopup.dismiss();
				Intent intent = new Intent();
				intent.setClass(this, AboutActivity.class);
				startActivity(intent);
				break;
			case 1:
				menuPopup.dismiss();
				intent = new Intent();
				intent.setClass(this, RuleActivity.class);
				startActivity(intent);
				break;
			case 2:
				showLogoutDialog();
				break;
			case 3:
				showExitDialog();
				break;
			}
		}
	}

	private void showLogoutDialog() {
		new AlertDialog.Builder(this).setMessage("确定注销吗？").setNegativeButton("取消", null).setPositiveButton("注销", new QuitConfirmListener(this)).show();
	}

	private void showExitDialog() {
		new AlertDialog.Builder(this).setMessage("确定退出吗？").setNegativeButton("取消", null).setPositiveButton("退出", new ExitConfirmListener(this)).show();
	}

	/**
	 * Calls clear on each feed singleton to empty it.
	 */
	final void clearCaches() {
		RecommendFeed.getInstance().clear();
		NewFeed.getInstance().clear();
		DefaultFeed.getInstance().clear();
		NewFeed.getInstance().clear();
	}

	public void onTabChanged(String tabIdString) {
		try
		{
			// A non-numeric tag or an out-of-range index, like any other exception in this method,
			// ends in the empty catch.
			int tabId = Integer.parseInt(tabIdString);
			// A fragment is attached only on its tab's first visit, so later visits do not add it
			// again.
			if(tabLoaded[tabId] == false)
				loadTab(tabId);
			Fragment fragment = tabFragments[tabId];
			// These reload calls run on every visit to their tab, not only the first.
			if(fragment instanceof UserGuessFragment)
				((UserGuessFragment)fragment).loadUserDetail();
			if(fragment instanceof GuessListFragment)
				((GuessListFragment)fragment).loadData();
			if(fragment instanceof UserGuessFragment)
			{
				messageButton.setVisibility(View.VISIBLE);
				// A missing current user throws here, which leaves the button and badge as they
				// were.
				if (UserSession.getInstance().getCurrentUser().getMessageNum() == 0)
					badgeView.setVisibility(View.GONE);
				else
					badgeView.setVisibility(View.VISIBLE);

			}
			else
			{
				messageButton.setVisibility(View.GONE);
				badgeView.setVisibility(View.GONE);
			}
		}
		catch(Exception ex)
		{

		}
	}

	public void updateBadge() {
		// Acts only while tab 3, the UserGuessFragment tab, is shown; on the other tabs
		// onTabChanged keeps the badge hidden.
		if (tabHost.getCurrentTab() == 3) {
			if (UserSession.getInstance().getCurrentUser().getMessageNum() == 0)
				badgeView.setVisibility(View.GONE);
			else
				badgeView.setVisibility(View.VISIBLE);
		}
	}
}
