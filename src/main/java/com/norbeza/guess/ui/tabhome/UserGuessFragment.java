/*
 * Shows a user's profile header and two tabbed lists, the questions the user created and the ones
 * the user guessed. Each list is backed by a UserGuessListAdapter whose tabIndex picks its
 * request. loadUserDetail asks UserSession for the user record, and onResponse binds it to the
 * header, so the response must arrive after onCreateView has built the views. The userId given at
 * construction decides, through isCurrentUser, whether the session's own user object is updated or
 * a separate UserInfo is built. A tab loads only when first shown, except tab 0, which loads at
 * once.
 */
package com.norbeza.guess.ui.tabhome;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TabHost;
import android.widget.TextView;

import com.norbeza.guess.R;
import com.norbeza.guess.model.UserInfo;
import com.norbeza.guess.prefs.UserSession;
import com.norbeza.net.ApiResponse;
import com.norbeza.net.ResponseCallback;
import com.norbeza.net.SignedGetRequest;
import com.norbeza.util.DisplayUtils;
import com.norbeza.widget.RefreshAndLoadMoreListView;
import com.norbeza.widget.URLImageView;

public class UserGuessFragment extends Fragment implements
		TabHost.OnTabChangeListener, ResponseCallback {

	/**
	 * Indexed by tab; the adapters end their refresh and load-more indicators through these.
	 */
	RefreshAndLoadMoreListView[] listViews = new RefreshAndLoadMoreListView[2];
	UserGuessListAdapter adapters[] = new UserGuessListAdapter[2];
	boolean[] loaded = new boolean[2];

	/**
	 * Stays 0 with the no-argument constructor, which isCurrentUser treats as the signed-in user.
	 */
	long userId;

	TabHost tabHost;
	URLImageView avatar;
	TextView nickname;
	TextView gold;
	/**
	 * Counter views inside the two tab indicators: created questions first, then guessed
	 * questions.
	 */
	TextView[] countViews = new TextView[2];

	public UserGuessFragment() {
		super();
	}

	public UserGuessFragment(long userId) {
		super();

		this.userId = userId;
	}

	// A userId of 0 or less stands for the signed-in user.
	final boolean isCurrentUser() {
		// A positive id counts as the current user only if a session user exists and has the same
		// id.
		if (userId > 0L) {
			UserInfo current = UserSession.getInstance().getCurrentUser();
			if (current == null || current.getUserId() != userId) {
				return false;
			}
		}
		return true;
	}

	/**
	 * Needs the fragment's view to exist; the rank is shown only from 1 to 100, otherwise the rank
	 * view keeps the visibility it had.
	 */
	private void bindUser(UserInfo user) {
		avatar.loadImage(user.getIcon(), R.drawable.no_pic);
		nickname.setText(user.getNick());
		gold.setText(String.valueOf(user.getGold()));
		countViews[0].setText(String.valueOf(user.getQuestionNum()));
		countViews[1].setText(String.valueOf(user.getGuessNum()));

		TextView rank = (TextView) getView().findViewById(
				R.id.text_view_rank);
		if (user.getRank() > 0 && user.getRank() <= 100) {
			rank.setVisibility(View.VISIBLE);
			rank.setText(user.getRank() + "");
		}
	}

	public void loadUserDetail() {
		UserSession.getInstance().requestUserDetail(this, this.userId);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		View rootView = inflater.inflate(R.layout.fragement_guess_grid, null);

		avatar = (URLImageView) rootView.findViewById(R.id.image_view_avarta);
		int avatarSize = DisplayUtils.dipToPx(this.getActivity(), 150);
		avatar.setImageSize(avatarSize, avatarSize);
		nickname = (TextView) rootView.findViewById(R.id.text_view_nick_name);
		gold = (TextView) rootView.findViewById(R.id.text_view_score);

		final int[] ids = { R.id.listview_my_questions, R.id.listview_my_guess };

		String[] titles = { "发起的得瑟", "猜过的得瑟" };
		View[] tabViews = new View[titles.length];
		int[] sources = { R.drawable.icon_give, R.drawable.icon_guessed };
		tabHost = (TabHost) rootView.findViewById(R.id.tabhost);
		tabHost.setup();
		tabHost.getTabWidget().setStripEnabled(false);

		tabHost.setOnTabChangedListener(this);

		for (int i = 0; i < ids.length; ++i) {
			this.loaded[i] = false;

			tabViews[i] = inflater.inflate(R.layout.widget_tab, null);
			TextView counter = (TextView) tabViews[i]
					.findViewById(R.id.text_view_count);
			countViews[i] = counter;
			TextView title = (TextView) tabViews[i]
					.findViewById(R.id.text_view_title);
			ImageView icon = (ImageView) tabViews[i]
					.findViewById(R.id.image_view_icon);

			counter.setText("0");
			title.setText(titles[i]);
			icon.setBackgroundResource(sources[i]);
			tabHost.addTab(tabHost.newTabSpec(String.valueOf(i))
					.setIndicator(tabViews[i]).setContent(ids[i]));

			listViews[i] = (RefreshAndLoadMoreListView) rootView
					.findViewById(ids[i]);
			UserGuessListAdapter adapter = new UserGuessListAdapter(this,
					this.getActivity());
			// Set right after construction and before any load, since loadItems switches on it.
			adapter.tabIndex = i;

			listViews[i].setCacheColorHint(Color.TRANSPARENT);
			listViews[i].setAdapter(adapter);
			listViews[i].setOnItemClickListener(adapter);

			adapters[i] = adapter;

			listViews[i].setOnRefreshListener(adapter);
			listViews[i].setLoadMore(true);
			listViews[i].setOnLoadMoreLister(adapter);
		}

		loadTab(0);

		return rootView;
	}

	/**
	 * Starts the tab's first load through its list's load-more; failures are swallowed and the tab
	 * stays marked as not loaded.
	 */
	void loadTab(int tabIndex) {
		try {
			if (listViews[tabIndex] != null) {
				listViews[tabIndex].startLoadMore();
				loaded[tabIndex] = true;
			}
		} catch (Exception e) {
		}
	}

	@Override
	public void onResponse(SignedGetRequest sentRequest, ApiResponse response) {
		// Error responses are ignored, and a parse or binding exception is swallowed, leaving the
		// header unchanged.
		if (!response.hasError()) {

			try {
				UserInfo user;
				// For the signed-in user, the session's own user object is updated in place and
				// the home activity refreshes its badge; any other user gets a fresh UserInfo.
				if (isCurrentUser()) {
					user = UserSession.getInstance().getCurrentUser();
					user.parseJson(response.result);

					if (getActivity() instanceof TabHomeActivity) {
						TabHomeActivity home = (TabHomeActivity) getActivity();
						home.updateBadge();
					}
				} else {
					user = new UserInfo(response.result);
				}

				bindUser(user);
			} catch (Exception e) {
			}

		}

	}

	@Override
	public void onTabChanged(String tabId) {
		try {
			// Tab ids are the tab index as text, set in onCreateView.
			int index = Integer.parseInt(tabId);
			if (!loaded[index]) {
				loadTab(index);
			}
		} catch (Exception e) {
		}
	}

}
