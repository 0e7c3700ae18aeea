/*
 * Handles the rank reply by building a RankAdapter with one UserInfo per list entry's "user"
 * object and setting it on the list_rank ListView inside the given view. An error reply, or a
 * missing or empty list, leaves the list as it was.
 */
package com.norbeza.guess.ui.answer;

import android.view.View;
import android.widget.ListView;

import org.json.JSONArray;
import org.json.JSONObject;

import com.norbeza.guess.R;
import com.norbeza.guess.model.UserInfo;
import com.norbeza.net.ApiResponse;
import com.norbeza.net.ResponseCallback;
import com.norbeza.net.SignedGetRequest;

class RankResponseListener implements ResponseCallback {

	final AnswerActivity activity;
	final View view;
	
	RankResponseListener(AnswerActivity activity, View view) {
		this.activity = activity;
		this.view = view;
	}
	
	@Override
	public void onResponse(SignedGetRequest request, ApiResponse response) {
		if (response.hasError()) {
			return;
		}
		JSONArray list = response.result.optJSONArray("list");
		if (list == null || list.length() == 0) {
			return;
		}
		// A new adapter per reply replaces the rows already shown instead of appending to them.
		RankAdapter rankAdapter = new RankAdapter(this.activity
				, this.activity);
		for (int i = 0; i < list.length(); i++) {
			JSONObject obj = list.optJSONObject(i);
			JSONObject user = obj.optJSONObject("user");
			UserInfo item = new UserInfo(user);
			rankAdapter.items.add(item);
		}
		ListView rankListView = (ListView) this.view.findViewById(
				R.id.list_rank);
		rankListView.setAdapter(rankAdapter);
	}

}
