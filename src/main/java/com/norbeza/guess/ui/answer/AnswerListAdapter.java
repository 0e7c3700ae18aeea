/*
 * Adapts a question's comment list for a list view. Position 0 is always a header. With no
 * comments, position 1 is a prompt text; otherwise positions 1 to n show items 0 to n-1. Each
 * load-more request asks for the next 5 comments from the current count. Replies are parsed into
 * Question objects, added in one batch and followed by a refresh. addItem appends one comment the
 * same way.
 */
package com.norbeza.guess.ui.answer;

import android.database.DataSetObserver;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;
import android.widget.Toast;

import java.util.Vector;

import org.json.JSONArray;
import org.json.JSONObject;

import com.norbeza.guess.R;
import com.norbeza.guess.model.ApiRequests;
import com.norbeza.guess.model.Observable;
import com.norbeza.guess.model.Question;
import com.norbeza.guess.prefs.UserSession;
import com.norbeza.net.ApiResponse;
import com.norbeza.net.ResponseCallback;
import com.norbeza.net.SignedGetRequest;
import com.norbeza.widget.OnLoadMoreListener;

class AnswerListAdapter extends BaseAdapter implements ResponseCallback,
		OnLoadMoreListener {

	final AnswerActivity activity;

	/**
	 * Comments in display order; this code only appends to it.
	 */
	Vector<Question> items = new Vector<Question>();
	/**
	 * Inflated on first use and reused for every position 0.
	 */
	View headerView;

	AnswerListAdapter(AnswerActivity activity) {
		this.activity = activity;
	}

	View getHeaderView() {
		if (this.headerView == null) {
			this.headerView = this.activity.getLayoutInflater().inflate(R.layout.answer_detail_title, null);
		}

		return this.headerView;
	}

	View getRowView(int position, View convertView, ViewGroup parent) {
		Question question = items.get(position);
		AnswerRowHolder holder;
		if (convertView == null) {
			convertView = this.activity.getLayoutInflater().inflate(R.layout.answer_detail_row, null);

			holder = new AnswerRowHolder(this);
			holder.nickView = (TextView) convertView.findViewById(R.id.text_nick);
			holder.contentView = (TextView) convertView.findViewById(R.id.text_content);
			holder.timeView = (TextView) convertView.findViewById(R.id.text_time);

			convertView.setTag(holder);
		} else {
			holder = (AnswerRowHolder) convertView.getTag();
		}

		holder.nickView.setText(String.format("%s:", question.getNick()));
		holder.contentView.setText(question.getContent());
		holder.timeView.setText(Observable.formatTimeAgo(question
				.getCreateTime()));

		// The last row gets the plain background and the others the shadowed one; with 3 items,
		// only row index 2 is plain.
		if (position == (this.items.size() - 1)) {
			convertView.setBackgroundResource(R.drawable.bg_report_list_normal);
		} else {
			convertView.setBackgroundResource(R.drawable.bg_report_list_shadow);
		}

		return convertView;
	}

	@Override
	public boolean areAllItemsEnabled() {
		return false;
	}

	@Override
	public int getCount() {
		// Counts one header plus the prompt or the rows: 0 comments gives 2, and 3 comments gives
		// 4.
		return this.items.size() == 0 ? 2 : this.items.size() + 1;
	}

	@Override
	public Object getItem(int arg0) {
		return null;
	}

	@Override
	public long getItemId(int arg0) {
		return 0;
	}

	@Override
	public int getItemViewType(int position) {
		// Type 0 is the header, 1 the prompt, 2 a comment row. This matches getViewTypeCount, so a
		// recycled view always comes from the same kind of position.
		return position == 0 ? 0 : (this.items.size() == 0 ? 1 : 2);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (position == 0) {
			return this.getHeaderView();
		}

		if (this.items.size() == 0) {
			// Only a new TextView needs setup; a recycled type-1 view already has the prompt text
			// and style.
			if (convertView == null) {
				convertView = new TextView(this.activity);
				TextView tv = (TextView) convertView;
				tv.setText("大家怎么都不讨论呢？我先说一句吧");
				tv.setTextSize(16);
				tv.setGravity(Gravity.CENTER);
				tv.setBackgroundResource(R.drawable.bg_report_list_normal);
			}

			return convertView;
		}

		// Subtracts the header row to get the item index.
		return this.getRowView(position - 1, convertView, parent);
	}

	@Override
	public int getViewTypeCount() {
		return 3;
	}

	@Override
	public boolean isEmpty() {
		// Always false because the header is always present.
		return false;
	}

	@Override
	public boolean isEnabled(int position) {
		// No row can be clicked or selected.
		return false;
	}

	@Override
	public void unregisterDataSetObserver(DataSetObserver observer) {
		if (observer != null)
			super.unregisterDataSetObserver(observer);
	}

	@Override
	public void onResponse(SignedGetRequest request, ApiResponse response) {
		// Ends the list's loading state first, so it ends on errors as well as on success.
		this.activity.listView.loadMoreComplete();

		if (response.hasError()) {
			Toast.makeText(this.activity, response.message, Toast.LENGTH_LONG).show();
			return;
		}

		try {
			Vector<Question> items = new Vector<Question>();
			// A missing or non-array list throws here, and the catch below shows the response
			// message instead.
			JSONArray list = (JSONArray) response.result.opt("list");
			for (int i = 0; i < list.length(); ++i) {
				JSONObject obj = (JSONObject) list.get(i);
				// Answers stay blurred unless the current user is the author, the user
				// answered right, or the mark is "getanswer".
				boolean blur = true;
				// The blur flag depends only on the question and the current user, so every
				// comment in one reply gets the same value.
				if (this.activity.guess.getUserId() == UserSession.getInstance().getCurrentUser().getUserId()) {
					blur = false;
				} else if (this.activity.guess.isRight()) {
					blur = false;
				} else if ("getanswer".equals(this.activity.guess.getUserMark())) {
					blur = false;
				}
				Question que = new Question(obj, this.activity.guess.getAnswer(), blur);
				items.add(que);
			}
			// Items are added only after the whole reply is parsed, so a bad entry adds nothing
			// from that page.
			this.items.addAll(items);
			this.notifyDataSetChanged();
		} catch (Exception ex) {
			Toast.makeText(this.activity, response.message, Toast.LENGTH_LONG).show();
		}
	}

	void addItem(Question question) {
		this.items.add(question);
		this.notifyDataSetChanged();
	}

	@Override
	public void onLoadMore() {
		// The offset is the number already loaded: after 10 comments, the next request starts at
		// 10 and asks for 5.
		ApiRequests.getInstance().fetchCommentList(this, this.activity.guess.getId(), -1, this.items.size(), 5);
	}
}
