/*
 * Feeds a leaderboard list. onResponse parses the server's "list" array into UserInfo objects,
 * replaces the items and refreshes the list. getView binds each user's avatar, nickname, numbers
 * and 1-based rank with a badge background. Tapping a row opens UserInfoActivity for that user.
 * SimpleAdapter gets no data, and getCount, getItem, getItemId and getView are overridden, so only
 * the items list drives the rows.
 */
package com.norbeza.guess.ui.tabhome;

import android.content.Context;
import android.content.Intent;
import android.content.res.TypedArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.norbeza.guess.R;
import com.norbeza.guess.model.UserInfo;
import com.norbeza.guess.ui.user.UserInfoActivity;
import com.norbeza.net.ApiResponse;
import com.norbeza.net.ResponseCallback;
import com.norbeza.net.SignedGetRequest;
import com.norbeza.util.DisplayUtils;
import com.norbeza.widget.URLImageView;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

class RankListAdapter extends SimpleAdapter implements OnItemClickListener, ResponseCallback {
	final GuessListFragment host;
	Context context;
	/**
	 * Holds UserInfo entries; it stays null until the first successful response, and getCount
	 * treats null as zero rows.
	 */
	ArrayList items;

	public RankListAdapter(GuessListFragment host, Context context) {
		// Null data and null from/to arrays are passed because every row is built by the
		// overridden getView rather than by SimpleAdapter's own binding.
		super(context, null, R.layout.tabhome_list_item, null, null);
		this.host = host;
		this.context = context;
	}

	private String formatStat(int cnt) {
		return String.format("%d", cnt);
	}

	private String formatCount(int cnt) {
		return String.format("%d", cnt);
	}

	 @SuppressWarnings("rawtypes")
	@Override
	public void onResponse(SignedGetRequest req, ApiResponse res) {
		if (res.hasError()) {
			Toast.makeText(context, "获得排行榜列表出错", Toast.LENGTH_SHORT).show();
		} else {
			// Any parse failure, such as a missing or non-array "list", a non-object entry or a
			// failing UserInfo constructor, is caught before items is assigned, so the previous
			// rows stay as they were.
			try {
				ArrayList<UserInfo> list = new ArrayList<UserInfo>();
				JSONArray jsonArray = (JSONArray) res.result.opt("list");
				for (int i = 0; i < jsonArray.length(); ++i) {
					JSONObject entry = (JSONObject) jsonArray.get(i);
					UserInfo user = new UserInfo(entry);
					list.add(user);
				}
				// The list is replaced wholesale rather than appended, so the rows show only the
				// latest response.
				this.items = list;
				notifyDataSetChanged();
				Toast.makeText(context, "获得排行榜列表", Toast.LENGTH_SHORT).show();
			} catch (Exception e) {
				Toast.makeText(context, "排行榜列表数据有误", Toast.LENGTH_SHORT).show();
			}
		}
	}

	@Override
	public int getCount() {
		return items == null ? 0 : items.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the position itself; row data is read straight from items in getView and
		// onItemClick.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		RankViewHolder holder;
		if (convertView == null) {
			View frame;
			// A new row is inflated only when no recycled view is offered; the holder stored as
			// the tag lets recycled rows skip the findViewById lookups.
			convertView = frame = View.inflate(context, R.layout.tabhome_listitem_rank, null);
			holder = new RankViewHolder(host);

			holder.avatar = (URLImageView) frame.findViewById(R.id.user_icon);
			// 150 dip converted to pixels for the current screen density, used as both width and
			// height of the avatar.
			int avatarSize = DisplayUtils.dipToPx(host.getActivity(), 150.0F);
			holder.avatar.setImageSize(avatarSize, avatarSize);
			holder.nameText = (TextView) frame.findViewById(R.id.user_name);
			holder.scoreText = (TextView) frame.findViewById(R.id.user_score);
			holder.streakText = (TextView) frame.findViewById(R.id.user_streak);
			holder.solvedText = (TextView) frame.findViewById(R.id.question_solved);
			holder.rankText = (TextView) frame.findViewById(R.id.user_list_index);

			frame.setTag(holder);
		} else {
			holder = (RankViewHolder) convertView.getTag();
		}
		UserInfo ui = (UserInfo) items.get(position);
		holder.avatar.loadImage(ui.getIcon(), R.drawable.bg_default_icon);
		holder.nameText.setText(ui.getNick());
		holder.scoreText.setText(formatStat(ui.getGuessSuccess()));
		holder.streakText.setText(formatStat(ui.getQuestionNum()));
		holder.solvedText.setText(formatCount(ui.getGold()));
		
		// The typed array is obtained for each row and must be recycled before getView returns.
		TypedArray drawables = host.getResources().obtainTypedArray(R.array.rank_index_icons);
 
		// the first three ranks have their own badge, the rest share the fourth
		if (position < 3) {
			holder.rankText.setBackgroundDrawable(drawables.getDrawable(position));
		} else {
			holder.rankText.setBackgroundDrawable(drawables.getDrawable(3));
		}
		drawables.recycle();
 
		// The rank text is 1-based, so position 0 shows "1" and position 4 shows "5".
		holder.rankText.setText(String.valueOf(position + 1));

		return convertView;
	}

	@Override
	public void onItemClick(AdapterView p, View v, int position, long id) {
		Intent intent = new Intent(host.getActivity(), UserInfoActivity.class);
		// The id goes under the "userID" extra, which UserInfoActivity reads in onCreate.
		intent.putExtra("userID", ((UserInfo) (items.get(position))).getUserId());
		System.out.println("userID:" + ((UserInfo) (items.get(position))).getUserId());
		host.startActivity(intent);
	}

}
