/*
 * Pages the user's messages into a list and routes taps on them. onRefresh and onLoadMore both go
 * through loadMessages, which asks the session for pageSize messages from an offset. onResponse
 * parses the "list" array into Notice objects, then replaces or appends them according to the
 * refreshing flag. It also toggles the activity's clear button and tells the list view that
 * refresh and load-more have both finished. Tapping a friend message opens the sponsor's profile,
 * while comment and answer messages open AnswerActivity for the related question.
 */
package com.norbeza.guess.ui.user;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.norbeza.guess.R;
import com.norbeza.guess.model.Notice;
import com.norbeza.guess.prefs.UserSession;
import com.norbeza.guess.ui.answer.AnswerActivity;
import com.norbeza.net.ApiResponse;
import com.norbeza.net.RequestTask;
import com.norbeza.net.ResponseCallback;
import com.norbeza.net.SignedGetRequest;
import com.norbeza.util.AppUtil;
import com.norbeza.widget.OnLoadMoreListener;
import com.norbeza.widget.OnRefreshListener;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

class MessageListAdapter extends BaseAdapter implements OnItemClickListener, ResponseCallback, OnLoadMoreListener,
		OnRefreshListener {
	final MessageListActivity activity;
	Context context;
	ArrayList messages;
	/**
	 * This is the number of messages asked for per request; the next load-more offset is the
	 * current count.
	 */
	private int pageSize = 20;
	/**
	 * Set by onRefresh and cleared in onResponse after any outcome; it decides whether a response
	 * replaces the list or extends it.
	 */
	boolean refreshing;
	RequestTask task;

	public MessageListAdapter(MessageListActivity activity, Context context) {
		this.activity = activity;
		this.context = context;
		messages = new ArrayList();
	}

	private void loadMessages() {
		if (task != null) {
			// Only one request is kept; starting a new load cancels the pending one.
			task.cancel(true);
		}
		// a refresh starts again from the first message
		int from = refreshing ? 0 : getCount();
		// With 40 messages loaded, a load-more asks for 20 starting at offset 40, while a refresh
		// asks for 20 starting at 0.
		task = UserSession.getInstance().requestMessages(this, -1, from, pageSize);
	}

	public Notice getMessage(int position) {
		return (Notice) messages.get(position);
	}

	@SuppressWarnings("rawtypes")
	@Override
	public void onResponse(SignedGetRequest req, ApiResponse res) {
		if (res.hasError()) {
			Toast.makeText(context, "获得消息列表出错", Toast.LENGTH_SHORT).show();
		} else {
			try {
				ArrayList list = new ArrayList();
				JSONArray jsonArray = (JSONArray) res.result.opt("list");
				for (int i = 0; i < jsonArray.length(); ++i) {
					JSONObject messageObj = (JSONObject) jsonArray.get(i);
					Notice m = new Notice(messageObj);
					list.add(m);
				}
				// On refresh the parsed page becomes the whole list; otherwise it goes after the
				// messages already shown.
				if (refreshing) {
					messages = list;
				} else {
					messages.addAll(list);
				}
				// The clear button is clickable only while there is something to clear.
				if (messages.size() != 0) {
					activity.clearButton.setClickable(true);
				} else {
					activity.clearButton.setClickable(false);
				}
				notifyDataSetChanged();
				Toast.makeText(context, "获得消息列表", Toast.LENGTH_SHORT).show();
			} catch (Exception e) {
				Toast.makeText(context, "消息列表数据有误", Toast.LENGTH_SHORT).show();
			}
		}
		// These calls run after success, error or parse failure, so the list view's refresh and
		// load-more indicators stop whatever the outcome.
		activity.listView.refreshComplete();
		refreshing = false;
		activity.listView.loadMoreComplete();
	}

	@Override
	public void onLoadMore() {
		loadMessages();
	}

	@Override
	public void onRefresh() {
		refreshing = true;
		loadMessages();
	}

	@Override
	public int getCount() {
		return messages == null ? 0 : messages.size();
	}

	@Override
	public Object getItem(int position) {
		return getMessage(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		MessageViewHolder holder;
		if (convertView == null) {
			View frame;
			convertView = frame = View.inflate(context, R.layout.listitem_message, null);
			holder = new MessageViewHolder(this);

			holder.titleView = (TextView) frame.findViewById(R.id.title_text);
			holder.timeView = (TextView) frame.findViewById(R.id.time_text);

			frame.setTag(holder);
		} else {
			holder = (MessageViewHolder) convertView.getTag();
		}
		Notice m = (Notice) messages.get(position);
		// The title view shows the formatted creation time and the time view shows the message
		// content.
		holder.titleView.setText(AppUtil.formatTime(m.getCreateTime()));
		holder.timeView.setText(m.getContent());
		// Messages whose status equals STATE_TWO are drawn in gray, and every other status in dark
		// gray.
		if (m.STATE_TWO == m.getStatus()) {
			holder.timeView.setTextColor((activity.getResources().getColor(R.color.gray)));
		} else {
			holder.timeView.setTextColor((activity.getResources().getColor(R.color.darkgray)));
		}

		return convertView;
	}

	@Override
	public void onItemClick(AdapterView p, View v, int position, long id) {
		
		// the list's header row takes position 0
		Notice m = (Notice) messages.get(position-1);
		if (m.FRIEND_TYPE.equals(m.getType())) {
			Intent intent = new Intent(activity, UserInfoActivity.class);
			System.out.println("userID "+m.getSponsorId());
			// The cast to long matches UserInfoActivity, which reads "userID" with getLongExtra.
			intent.putExtra("userID", (long)m.getSponsorId());
			activity.startActivity(intent);
		} else if (m.COMMENT_TYPE.equals(m.getType())
				|| m.ANSWER_RIGHT_TYPE.equals(m.getType())
				|| m.ANSWER_WRONG_TYPE.equals(m.getType())) {
			Intent intent = new Intent(activity, AnswerActivity.class);
			// The extras carry the related question id and the type "user"; taps on other message
			// types do nothing.
			Bundle extras = new Bundle();
			extras.putLong("question_id", m.getRelationId());
			extras.putString("type", "user");
			extras.putBoolean(AnswerActivity.NEED_NEXT_KEY, false);
			intent.putExtras(extras);
			activity.startActivity(intent);

		}

	}
}
