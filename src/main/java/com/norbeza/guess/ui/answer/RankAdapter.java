/*
 * Adapts a list of UserInfo ranks for the rank dialog's list. RankResponseListener fills items
 * before setting the adapter. getCount and getView are overridden, so the SimpleAdapter base data
 * is never read. Each row shows a 25dp avatar, the nick and a 1-based rank number. Ranks 1 to 3
 * take their own colors from top_rank_color, and every later rank shares entry 3.
 */
package com.norbeza.guess.ui.answer;

import android.content.Context;
import android.content.res.TypedArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.norbeza.util.DisplayUtils;
import com.norbeza.guess.R;
import com.norbeza.guess.model.UserInfo;
import com.norbeza.widget.URLImageView;

import java.util.ArrayList;

class RankAdapter extends SimpleAdapter {

	final AnswerActivity activity;
	Context context;
	ArrayList items;

	public RankAdapter(AnswerActivity activity, Context context) {
		// Null data and mappings are passed because this class supplies the count and the views
		// itself.
		super(context, null, R.layout.rank_list_item, null, null);

		this.activity = activity;

		this.context = context;
		this.items = new ArrayList();
	}

	@Override
	public int getCount() {
		return this.items == null ? 0 : this.items.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the position itself, not the UserInfo.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
	
		RankRowHolder holder = null;
		if (convertView == null) {
			convertView = View.inflate(this.context, R.layout.rank_item, null);
	
			holder = new RankRowHolder(this.activity);
			holder.avatar = (URLImageView) convertView
					.findViewById(R.id.image_avatar);
			// Converts 25dp to pixels so the avatar is loaded at its displayed size.
			int size = DisplayUtils.dipToPx(this.activity, 25);
			holder.avatar.setImageSize(size, size);
			holder.nameView = (TextView) convertView
					.findViewById(R.id.text_name);
			holder.rankView = (TextView) convertView
					.findViewById(R.id.text_rank);
			
			convertView.setTag(holder);
		} else {
			holder = (RankRowHolder) convertView.getTag();
		}
	
		UserInfo item = (UserInfo) this.items.get(position);
		holder.avatar.loadImage(item.getIcon(), R.drawable.avatar_default
				);
		holder.nameView.setText(item.getNick());
	
		TypedArray ta = this.activity.getResources().obtainTypedArray(
				R.array.top_rank_color);
		// Position 5 uses color entry 3 and shows "6"; position 0 uses entry 0 and shows "1".
		if (position < 3) {
			holder.rankView.setTextColor(ta.getColor(position, 0x7F8C8D));
		} else {
			holder.rankView.setTextColor(ta.getColor(3, 0x7F8C8D));
		}
		// Returns the TypedArray for reuse once the color has been read.
		ta.recycle();
		holder.rankView.setText(String.valueOf(position + 1));
	
		return convertView;
	}

}
