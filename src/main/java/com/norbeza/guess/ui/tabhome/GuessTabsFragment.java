/*
 * Hosts three tabbed question lists, each a refresh and load-more list driven by its own
 * TabGuessAdapter, which gets its feed from sourceFor by tab index. Tab ids are the index as text,
 * so onTabChanged parses them back to index the lists, adapters and loaded arrays. A tab's first
 * load waits until the tab is first shown, except tab 0, which loads as soon as the view is built.
 */
package com.norbeza.guess.ui.tabhome;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TabHost;
import android.widget.TabWidget;
import android.widget.TextView;

import com.norbeza.guess.R;
import com.norbeza.guess.feed.DefaultFeed;
import com.norbeza.guess.feed.NewFeed;
import com.norbeza.guess.feed.QuestionFeed;
import com.norbeza.guess.feed.RecommendFeed;
import com.norbeza.widget.RefreshAndLoadMoreListView;

public class GuessTabsFragment extends Fragment implements
		TabHost.OnTabChangeListener {

	/**
	 * Indexed by tab; the adapters reach these through host.lists to end their refresh and
	 * load-more indicators.
	 */
	RefreshAndLoadMoreListView[] lists = new RefreshAndLoadMoreListView[3];
	TabGuessAdapter adapters[] = new TabGuessAdapter[3];
	/**
	 * True once a tab's first load has begun, so switching back to that tab does not start it
	 * again.
	 */
	boolean[] loaded = new boolean[3];

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		View rootView = inflater.inflate(R.layout.fragment_guess_tabs,
				container, false);

		TabHost tabs = (TabHost) rootView.findViewById(R.id.tabhost);
		tabs.setup();
		TabWidget tw = tabs.getTabWidget();
		tw.setStripEnabled(false);
		tabs.setOnTabChangedListener(this);

		String[] titles = { "最精彩", "最新", "小伙伴的得瑟" };

		View[] tabViews = new View[titles.length];

		final int[] ids = { R.id.listview_featured, R.id.listview_new,
				R.id.listview_buddy_guess };
		for (int i = 0; i < titles.length; ++i) {
			this.loaded[i] = false;
			tabViews[i] = inflater.inflate(R.layout.widget_tab_no_bg, null);
			TextView title = (TextView) tabViews[i]
					.findViewById(R.id.text_view_title);

			title.setText(titles[i]);
			tabs.addTab(tabs.newTabSpec(String.valueOf(i))
					.setIndicator(tabViews[i]).setContent(ids[i]));
			// Only the middle tab's indicator gets the pressed left-strip background.
			if (i == 1) {
				View v = tw.getChildAt(i);
				v.setBackgroundResource(R.drawable.tabs_left_strip_pressed);
			}

			lists[i] = (RefreshAndLoadMoreListView) rootView
					.findViewById(ids[i]);
			TabGuessAdapter adapter = new TabGuessAdapter(this,
					this.getActivity(), i);
			lists[i].setCacheColorHint(Color.TRANSPARENT);
			lists[i].setAdapter(adapter);
			lists[i].setOnItemClickListener(adapter);

			adapters[i] = adapter;

			lists[i].setOnRefreshListener(adapter);
			lists[i].setLoadMore(true);
			lists[i].setOnLoadMoreLister(adapter);
			
			lists[i].setRecyclerListener(new ScrapRecycleListener(this));
		}

		loadTab(0);

		return rootView;
	}

	/**
	 * Begins a tab's first load through its list's load-more; an out-of-range index or any other
	 * exception is swallowed and leaves loaded unchanged.
	 */
	void loadTab(int tabIndex) {
		try {
			if (lists[tabIndex] != null) {
				lists[tabIndex].startLoadMore();
				loaded[tabIndex] = true;
			}
		} catch (Exception e) {
		}
	}

	/**
	 * Maps tab index to feed: 0 to RecommendFeed, 1 to NewFeed, 2 to DefaultFeed, any other value
	 * to NewFeed. It reads no fragment state, so the adapters can call it from their constructors.
	 */
	QuestionFeed sourceFor(int tabType) {
		QuestionFeed result;
		switch (tabType) {
		case 0:
			result = RecommendFeed.getInstance();
			break;
		case 1:
			result = NewFeed.getInstance();
			break;
		case 2:
			result = DefaultFeed.getInstance();
			break;
		default:
			result = NewFeed.getInstance();
			break;
		}
		return result;
	}

	@Override
	public void onTabChanged(String tabId) {
		try {
			int index = Integer.parseInt(tabId);
			if (!loaded[index]) {
				loadTab(index);
			}
		} catch (Exception e) {
		}
	}

}
