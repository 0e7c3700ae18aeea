/*
 * Pages one tab of a user's questions from the server into a local list and renders it. Refresh
 * and load-more gestures both go through loadItems, which cancels any pending request and asks for
 * 20 items, from offset 0 on refresh or from the current count otherwise. onResponse parses the
 * page, appends to or replaces items, and ends both list indicators. The refreshing flag carries
 * the request mode from onRefresh to onResponse. When the host shows the signed-in user, each
 * guess registers this adapter as its observer and is stored in QuestionCache, so later changes
 * redraw the list.
 */
package com.norbeza.guess.ui.tabhome;

import android.content.Context;
import android.content.Intent;
import android.content.res.TypedArray;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.norbeza.guess.R;
import com.norbeza.guess.model.ApiRequests;
import com.norbeza.guess.model.Guess;
import com.norbeza.guess.model.Observable;
import com.norbeza.guess.model.Observer;
import com.norbeza.guess.model.UserInfo;
import com.norbeza.guess.feed.QuestionCache;
import com.norbeza.guess.prefs.UserSession;
import com.norbeza.guess.ui.answer.AnswerActivity;
import com.norbeza.net.ApiResponse;
import com.norbeza.net.RequestTask;
import com.norbeza.net.ResponseCallback;
import com.norbeza.net.SignedGetRequest;
import com.norbeza.util.DisplayUtils;
import com.norbeza.widget.OnLoadMoreListener;
import com.norbeza.widget.OnRefreshListener;
import com.norbeza.widget.URLImageView;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

class UserGuessListAdapter extends SimpleAdapter implements AdapterView.OnItemClickListener, ResponseCallback, Observer, OnLoadMoreListener, OnRefreshListener {

	final UserGuessFragment host;

	/**
	 * Guess objects in display order; replaced wholesale on refresh, appended to on load-more.
	 */
	ArrayList items;
	/**
	 * The latest in-flight request, kept so a new load can cancel it.
	 */
	RequestTask request;
	Context context;

	int tabIndex;

	/**
	 * Set by onRefresh and cleared after the response is handled; it decides both the request
	 * offset and whether the results replace or extend items.
	 */
	boolean refreshing = false;

	public UserGuessListAdapter(UserGuessFragment host, Context context) {
		super(context, null, R.layout.view_guess_item_plus, null, null);
		this.host = host;
		this.context = context;
		this.items = new ArrayList();
		this.request = null;
	}

	void loadItems() {
		if (this.request != null) {
			this.request.cancel(true);
		}
		// E.g. with 40 items loaded, a load-more asks for offset 40 and 20 items, while a refresh
		// asks for offset 0.
		int offset = refreshing ? 0 : this.getCount();
		switch (this.tabIndex) {
		case 0:
			this.request = ApiRequests.getInstance().fetchUserQuestions(this,
					null, -1, offset, 20, this.host.userId);
			break;
		case 1:
			// Tab 1 also asks for the question and its creator's user info, which onResponse reads
			// from each entry.
			this.request = ApiRequests.getInstance().fetchUserAnswerQuestions(
					this, "question,create_userinfo", -1, offset, 20,
					this.host.userId);
			break;

		}
	}

	@Override
	public void onResponse(SignedGetRequest sentRequest, ApiResponse response) {
		if (response.hasError()) {
			Toast.makeText(context, "获得猜图列表出错", Toast.LENGTH_SHORT).show();
		} else {
			try {
				ArrayList added = new ArrayList();
				// A missing list or a non-object entry throws, which is caught below with a
				// data-error toast, and items stay as they were.
				JSONArray list = (JSONArray) response.result.opt("list");
				for (int i = 0; i < list.length(); ++i) {
					JSONObject entry = (JSONObject) list.get(i);

					Guess guess = null;

					switch (this.tabIndex) {
					case 0:
						if (host.isCurrentUser()) {
							guess = Guess.loadOrCreate(entry);
						} else {
							guess = Guess.fromJson(entry);
						}
						break;
					// Answer entries wrap the question under question and its author under
					// create_userinfo; the author's nick and icon are copied onto the guess for
					// the row.
					case 1:
						if (host.isCurrentUser()) {
							guess = Guess.loadOrCreate(entry.optJSONObject("question"));
						} else {
							guess = Guess.fromJson(entry.optJSONObject("question"));
						}
						UserInfo user = new UserInfo(entry.optJSONObject("create_userinfo"));
						guess.setCreateUserNick(user.getNick());
						guess.setCreateUserIcon(user.getIcon());
						break;
					}
					
					added.add(guess);

					if (host.isCurrentUser()) {
						// The observer index is the guess's position in items after this page is
						// merged, e.g. the third entry of a load-more after 20 items gets 22.
						guess.addObserver(this, refreshing ? i : items.size() + i);
						QuestionCache.putQuestion(guess.getId(), guess);
					}
				}
				// Items change only after the whole page has parsed, so a failure halfway through
				// adds nothing.
				if (!refreshing) {
					items.addAll(added);
				} else {
					items = added;
				}

				notifyDataSetChanged();
				Toast.makeText(context, "获得猜图列表", Toast.LENGTH_SHORT).show();
			} catch (Exception e) {
				Toast.makeText(context, "猜图列表数据有误", Toast.LENGTH_SHORT).show();
			}
		}
		
		// Both indicators end on every response, success or error, and refreshing is cleared so
		// the next load appends.
		host.listViews[tabIndex].refreshComplete();
		refreshing = false;
		
		host.listViews[tabIndex].loadMoreComplete();
	}

	@Override
	public void update(Observable target, Object data) {
		this.notifyDataSetChanged();
	}

	@Override
	public void onLoadMore() {
		loadItems();
	}

	@Override
	public void onRefresh() {
		refreshing = true;
		loadItems();
	}

	@Override
	public int getCount() {
		return items == null ? 0 : items.size();
	}

	@Override
	public Object getItem(int position) {
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		GuessViewHolder holder;

		if (view == null) {
			view = View.inflate(context, R.layout.view_guess_item, null);
			holder = new GuessViewHolder(this);
			holder.title = (TextView) view.findViewById(R.id.text_view_item_title);
			holder.icon = (ImageView) view.findViewById(R.id.image_view_item_icon);
			holder.questionText = (TextView) view.findViewById(R.id.text_view_question);
			holder.answerCount = (TextView) view.findViewById(R.id.text_view_answer_count);
			holder.photo = (URLImageView) view.findViewById(R.id.image_view_question);
			holder.photo.setImageSize(DisplayUtils.dipToPx(host.getActivity(), 600),
					  DisplayUtils.dipToPx(host.getActivity(), 300));
			holder.thumb = (URLImageView) view.findViewById(R.id.image_view_thumb);
			int size = DisplayUtils.dipToPx(host.getActivity(), 48);
			holder.thumb.setImageSize(size, size);
			holder.description = (TextView) view.findViewById(R.id.text_view_description);
			holder.reward = (TextView) view.findViewById(R.id.text_view_reward);
			holder.badge = (ImageView) view.findViewById(R.id.image_view_badge);

			view.setTag(holder);
		} else {
			holder = (GuessViewHolder) view.getTag();
		}

		holder.photo.setImageBitmap(null);
		holder.thumb.setImageBitmap(null);

		// Here position indexes items directly, while onItemClick subtracts one for the header
		// row.
		Guess guess = (Guess) items.get(position);

		holder.title.setCompoundDrawablesWithIntrinsicBounds(guess.getTypeIconRes(), 0, 0, 0);
		TypedArray icon_banks = host.getResources().obtainTypedArray(R.array.bank_difficulty_icons);
		// Integer halving maps difficulty onto the icon array, e.g. 9 gives 45 / 10 = 4.
		holder.icon.setImageDrawable(icon_banks.getDrawable(guess.getDifficultNum() * 5 / 10));
		icon_banks.recycle();

		holder.questionText.setText(guess.getDescribes());
		holder.answerCount.setText(String.valueOf(guess.getNowAnswerNum()));
		holder.photo.loadImage(guess.getPic(), 0);

		holder.thumb.loadImage(guess.getCreateUserIcon(), R.drawable.no_pic);
		
		holder.description.setText(guess.getCreateUserNick());
		holder.reward.setText(Observable.formatTimeAgo(guess.getCreateTime()) + "得瑟");
		
		// Reset for recycled rows; results in another user's list use the second badge set.
		holder.badge.setImageBitmap(null);
		if (guess.isRight()) {
			holder.badge.setImageResource(host.isCurrentUser() ? R.drawable.icon_status_guessed : R.drawable.icon_status_guessed_2);
		} else if (guess.isFailed()) {
			holder.badge.setImageResource(host.isCurrentUser() ?  R.drawable.icon_status_failed : R.drawable.icon_status_failed_2);
		}

		return view;
	}

	@Override
	public void onItemClick(AdapterView parent, View view, int position, long id) {
		try {
			// Position 0 is the list's header row.
			Guess guess = (Guess) items.get(position - 1);
			Intent intent = new Intent(this.host.getActivity(),
					AnswerActivity.class);
			Bundle extras = new Bundle();
			extras.putLong("question_id", guess.getId());
			extras.putInt("index", position - 1);
			// Viewing oneself sends the session user's id, which replaces a stored userId of 0.
			if (host.isCurrentUser()) {
				extras.putLong("user_id", UserSession.getInstance()
						.getCurrentUser().getUserId());
			} else {
				extras.putLong("user_id", host.userId);
			}
			
			// Type names the answer screen receives for each tab.
			switch (this.tabIndex) {
			case 0:
				extras.putString("type", "user");
				break;
			case 1:
				extras.putString("type", "user_answer");
				break;
			}
			
			intent.putExtras(extras);

			this.host.startActivity(intent);
		} catch (Exception e) {
			Toast.makeText(host.getActivity(), "外星人侵入我们，出现了不知名的错误",
					1000).show();
		}
	}

}
