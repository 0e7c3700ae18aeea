/*
 * Adapts one tab's question feed to list rows and reacts to the feed's callbacks. The list's
 * refresh and load-more gestures call refresh(20) or loadMore(20) on the feed. The feed answers
 * with onLoaded, onAppended or onError, which redraw the rows and end the matching indicator on
 * the host's list for this tab. Row count and content come straight from the feed's question list,
 * and a tap opens AnswerActivity with the question id, the tab's type name and its index.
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
import com.norbeza.guess.model.Guess;
import com.norbeza.guess.model.Observable;
import com.norbeza.guess.model.Observer;
import com.norbeza.guess.feed.FeedListener;
import com.norbeza.guess.feed.QuestionFeed;
import com.norbeza.guess.ui.answer.AnswerActivity;
import com.norbeza.util.DisplayUtils;
import com.norbeza.widget.OnLoadMoreListener;
import com.norbeza.widget.OnRefreshListener;
import com.norbeza.widget.URLImageView;

class TabGuessAdapter extends SimpleAdapter implements AdapterView.OnItemClickListener,
		FeedListener, Observer, OnLoadMoreListener, OnRefreshListener {

	final GuessTabsFragment host;

	/**
	 * Feed picked by host.sourceFor(tabType); it owns the question list this adapter shows.
	 */
	QuestionFeed source;

	Context context;

	/**
	 * Tab index from 0 to 2; it selects the feed, the host list to update and the type name sent
	 * on click.
	 */
	int tabType;

	public TabGuessAdapter(GuessTabsFragment host, Context context, int tabType) {
		super(context, null, R.layout.view_guess_item_plus, null, null);
		this.host = host;
		this.context = context;
		this.tabType = tabType;
		// The feed must be resolved before this adapter registers itself as its observer and
		// listener.
		this.source = this.host.sourceFor(this.tabType);
		this.source.setObserver(this);
		this.source.addListener(this);

	}

	/**
	 * Refresh finished: redraw and stop the pull-to-refresh indicator.
	 */
	@Override
	public void onLoaded() {
		this.notifyDataSetChanged();
		host.lists[tabType].refreshComplete();
	}

	/**
	 * A failure ends both indicators, because the adapter does not track which request failed.
	 */
	@Override
	public void onError(String description) {
		Toast.makeText(context, description, Toast.LENGTH_SHORT).show();
		host.lists[tabType].refreshComplete();
		host.lists[tabType].loadMoreComplete();
	}

	@Override
	public void update(Observable target, Object data) {
		this.notifyDataSetChanged();
	}

	/**
	 * Asks the feed for 20 more questions; the new rows appear when onAppended fires.
	 */
	@Override
	public void onLoadMore() {
		source.loadMore(20);
	}

	@Override
	public void onAppended() {
		this.notifyDataSetChanged();
		host.lists[tabType].loadMoreComplete();
	}

	/**
	 * Reloads the first 20 questions; onLoaded redraws the rows.
	 */
	@Override
	public void onRefresh() {
		source.refresh(20);
	}

	/**
	 * Zero until the feed has a question list.
	 */
	@Override
	public int getCount() {
		return source.getQuestions() == null ? 0 : source.getQuestions()
				.size();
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
		RecommendViewHolder holder;

		if (view == null) {
			view = View.inflate(context, R.layout.view_guess_item, null);
			holder = new RecommendViewHolder(this.host);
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
			holder = (RecommendViewHolder) view.getTag();
		}

		// Clears images left over from a recycled row before the new loads start.
		holder.photo.setImageBitmap(null);
		holder.thumb.setImageBitmap(null);

		// Feed items are cast to Guess, and position indexes the feed list directly.
		Guess guess = (Guess) source.getQuestions().get(position);

		holder.title.setCompoundDrawablesWithIntrinsicBounds(guess.getTypeIconRes(), 0, 0, 0);
		TypedArray icon_banks = host.getResources().obtainTypedArray(R.array.bank_difficulty_icons);
		// Maps difficulty onto the icon array by integer halving, e.g. 7 gives 35 / 10 = 3 and 6
		// gives 30 / 10 = 3, so each even value and the odd value after it share an icon.
		holder.icon.setImageDrawable(icon_banks.getDrawable(guess.getDifficultNum() * 5 / 10));
		icon_banks.recycle();
		holder.questionText.setText(guess.getDescribes());
		holder.answerCount.setText(String.valueOf(guess.getNowAnswerNum()));
		holder.photo.loadImage(guess.getPic(), 0);

		holder.thumb.loadImage(guess.getCreateUserIcon(), R.drawable.no_pic);
		
		holder.description.setText(guess.getCreateUserNick());
		holder.reward.setText(Observable.formatTimeAgo(guess.getCreateTime()) + "得瑟");
		
		// Cleared first because a recycled row may still show the previous guess's badge; a guess
		// that is neither right nor failed leaves it empty.
		holder.badge.setImageBitmap(null);
		if (guess.isRight()) {
			holder.badge.setImageResource(R.drawable.icon_status_guessed);
		} else if (guess.isFailed()) {
			holder.badge.setImageResource(R.drawable.icon_status_failed);
		}

		return view;
	}

	/**
	 * Any failure, such as a tap on the header row whose index becomes -1, shows an error toast
	 * instead of opening the answer screen.
	 */
	@Override
	public void onItemClick(AdapterView parent, View view, int position, long id) {
		try {
			String type = null;
			// Type names the answer screen receives; any other tabType would send a null type.
			switch (this.tabType) {
			case 0:
				type = "recommend";
				break;
			case 1:
				type = "new";
				break;
			case 2:
				type = "buddy";
				break;
			}

			// Position 0 is the list's header row.
			Guess guess = (Guess) source.getQuestions().get(position - 1);
			Intent intent = new Intent(this.host.getActivity(),
					AnswerActivity.class);
			Bundle extras = new Bundle();
			extras.putLong("question_id", guess.getId());
			extras.putString("type", type);
			extras.putInt("index", position - 1);
			intent.putExtras(extras);

			this.host.startActivity(intent);
		} catch (Exception e) {
			Toast.makeText(context, "外星人侵入我们，出现了不知名的错误", Toast.LENGTH_SHORT)
					.show();
		}
	}

}
