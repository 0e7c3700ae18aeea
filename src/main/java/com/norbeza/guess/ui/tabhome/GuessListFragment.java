/*
 * Shows a ranking list: onCreate builds one RankListAdapter and asks the ApiRequests singleton to
 * fill it, and onCreateView binds that same adapter to the list view as both its data source and
 * its click handler.
 */
package com.norbeza.guess.ui.tabhome;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.norbeza.guess.R;
import com.norbeza.guess.model.ApiRequests;

public class GuessListFragment extends Fragment {

	ListView listView;
	RankListAdapter adapter;
	View rootView;

	/**
	 * Starts another rank-list fetch into the existing adapter, so it must run only after onCreate
	 * has created that adapter.
	 */
	public void loadData() {
		ApiRequests.getInstance().fetchRankList(adapter);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		rootView = inflater.inflate(R.layout.fragment_guess_list, null);
		listView = (ListView) rootView.findViewById(R.id.listview_rank);
		if (listView != null) {
			listView.setAdapter(adapter);
		}
		listView.setOnItemClickListener(adapter);
		return rootView;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		adapter = new RankListAdapter(this, this.getActivity());
		ApiRequests.getInstance().fetchRankList(adapter);
	}
}
