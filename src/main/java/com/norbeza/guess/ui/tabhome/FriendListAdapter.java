/*
 * Feeds the friends list with pages from UserSession.requestFriends, acting as its own response
 * callback and as the refresh and load-more listener of the fragment's list. onRefresh sets
 * firstPage so the next response replaces items, while onLoadMore asks from the current size as
 * offset so the response is appended. Every response, good or bad, ends both the refresh and
 * load-more states. When items is empty, one placeholder row with a login button is shown under
 * its own view type. Avatar downloads call back into onDownloadOk, which grays out users with id
 * 0.
 */
package com.norbeza.guess.ui.tabhome;

import android.content.Context;
import android.content.Intent;
import android.graphics.ColorFilter;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.norbeza.guess.R;
import com.norbeza.util.DisplayUtils;
import com.norbeza.guess.model.UserInfo;
import com.norbeza.guess.prefs.BindPrefs;
import com.norbeza.guess.prefs.UserSession;
import com.norbeza.guess.ui.user.UserInfoActivity;
import com.norbeza.net.ApiResponse;
import com.norbeza.net.RequestTask;
import com.norbeza.net.ResponseCallback;
import com.norbeza.net.SignedGetRequest;
import com.norbeza.widget.OnDownloadOKListener;
import com.norbeza.widget.OnLoadMoreListener;
import com.norbeza.widget.OnRefreshListener;
import com.norbeza.widget.URLImageView;
import com.norbeza.openApiHelper.OpenApiHelper;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

//小伙伴页面ListView中的Adapter
class FriendListAdapter extends SimpleAdapter implements AdapterView.OnItemClickListener,ResponseCallback, OnLoadMoreListener, OnRefreshListener,OnDownloadOKListener {
	final FriendsFragment fragment;
	ArrayList items;
	/**
	 * True before the first response and again after each refresh; it decides whether the next
	 * response replaces items or extends them.
	 */
	boolean firstPage = true;
	Context context;
	/**
	 * Holds the latest friends request, so loadFriends can cancel it before starting another.
	 */
	RequestTask request;
	public FriendListAdapter(FriendsFragment fragment,Context context) {
		super(context, null, R.layout.guess_tab_cat_item, null, null);
		this.fragment = fragment;
		this.context = context;
		items = new ArrayList<UserInfo>();
		request = null;
	}

	@Override
	public void onResponse(SignedGetRequest request, ApiResponse resp) {
		if (resp.hasError())
			Toast.makeText(context, "获得小伙伴列表出错", Toast.LENGTH_SHORT).show();
		else {
			try {
				ArrayList userList = new ArrayList();
				// If "list" is missing, array is null and the resulting exception shows the
				// data-error toast in the catch.
				JSONArray array = (JSONArray) resp.result.opt("list");
				for (int i = 0; i < array.length(); i++)
				{
					JSONObject object = (JSONObject) array.get(i);
					UserInfo user = new UserInfo(object);
					userList.add(user);
				}
				// Example: a refresh brings 20 users, which replace items. The following load-more
				// sends offset 20, and its users are appended, giving 40.
				if (firstPage)
					items = userList;
				else
					items.addAll(userList);
				notifyDataSetChanged();
				Toast.makeText(context, "获得小伙伴列表", Toast.LENGTH_SHORT).show();
			} catch (Exception ex) {
				Toast.makeText(context, "小伙伴列表数据有误", Toast.LENGTH_SHORT).show();
			}
		}
		// These calls run on both error and success, so the list leaves its loading state either
		// way. Clearing firstPage makes the next load-more append.
		fragment.refreshListView.refreshComplete();
		firstPage = false;
		fragment.refreshListView.loadMoreComplete();
	}
	
	void loadFriends()
	{
		if(request != null)
			request.cancel(true);
		int offset = 0;
		// The offset is the number of users already held, so a refresh, with firstPage set,
		// restarts at 0.
		if (!firstPage && items != null)
			offset = items.size();
		// The response is delivered to the fragment's friendAdapter, in pages of 20.
		request = UserSession.getInstance().requestFriends(
				fragment.friendAdapter, -1, offset, 20);
	}

	@Override
	public void onLoadMore() {
		loadFriends();
	}

	@Override
	public void onRefresh() {
		firstPage = true;
		loadFriends();
	}

	@Override
	public int getCount() {
		// An empty list still reports one row, so the placeholder view can be drawn.
		if(isListEmpty())
			return 1;
		return items.size();
	}

    @Override
    public int getViewTypeCount() {
        // Type 0 is the empty placeholder and type 1 a user row, so the ListView only hands back a
        // recycled view of the matching kind.
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
    	if(isListEmpty())
    		return 0;
        return 1;
    }

	boolean isListEmpty() {
		if (items == null || items.size() == 0)
			return true;
		return false;
	}

	@Override
	public View getView(int pos, View convertView, ViewGroup parent) {
		View container_layout;
		if(isListEmpty())
		{
			if(convertView == null)
				convertView = View.inflate(fragment.getActivity(), R.layout.friend_list_empty, null);
			container_layout = convertView;
			View loginButton = container_layout.findViewById(R.id.login);
			// The login button is hidden once Sina is bound. Otherwise it starts Sina
			// authorization, and load-more is turned off.
			if (BindPrefs.isBound(UserSession.getInstance().getCurrentUser().getUserId(), OpenApiHelper.TYPE_SINA))
				loginButton.setVisibility(View.GONE);
			else
			{
				loginButton.setOnClickListener(new LoginClickListener(this));
				fragment.refreshListView.setLoadMore(false);
			}
		}
		else
		{
			ViewHolder viewHolder = null;
			if(convertView	== null)
			{
				// The ViewHolder caches the row's child views in its tag, so recycled rows skip
				// the lookups. The avatar is sized to 150 dp converted to pixels.
				container_layout = convertView = View.inflate(context, R.layout.guess_item, null);
				viewHolder = new ViewHolder(fragment);
				viewHolder.avatar = (URLImageView)container_layout.findViewById(R.id.author_icon);
				int dim = DisplayUtils.dipToPx(fragment.getActivity(), 150);
				viewHolder.avatar.setImageSize(dim, dim);
				viewHolder.text = (TextView)container_layout.findViewById(R.id.author_name);
				viewHolder.countText = (TextView)container_layout.findViewById(R.id.user_msg_num);
				viewHolder.winNumText = (TextView)container_layout.findViewById(R.id.user_stats_win_num);
				viewHolder.loseNumText = (TextView)container_layout.findViewById(R.id.user_stats_lose_num);
				viewHolder.totalGoldText = (TextView)container_layout.findViewById(R.id.user_stats_total_gold);
				viewHolder.levelIcon = (ImageView)container_layout.findViewById(R.id.friend_tag_icon);
				container_layout.setTag(viewHolder);
			}
			else
			{
				viewHolder = (ViewHolder) convertView.getTag();
				container_layout = convertView;
			}
	
			UserInfo item = (UserInfo) items.get(pos);
			viewHolder.text.setText(item.getNick());
			// The avatar's tag carries the user, so onDownloadOk can tell after the download
			// whether to gray the image.
			viewHolder.avatar.setTag(item);
			viewHolder.avatar.loadImage(item.getIcon(),R.drawable.default_icon);
			viewHolder.avatar.setOnDownloadOKListener(this);
			View extraInfo = container_layout.findViewById(R.id.user_stats_container);
			// For user id 0 the stats are INVISIBLE rather than GONE, which keeps their space and
			// the row height unchanged.
			if(item.getUserId() == 0)
				extraInfo.setVisibility(View.INVISIBLE);
			else
			{
				extraInfo.setVisibility(View.VISIBLE);
		        viewHolder.winNumText.setText(String.valueOf(item.getGuessSuccess()));
		        viewHolder.loseNumText.setText(String.valueOf(item.getQuestionNum()));
		        viewHolder.totalGoldText.setText(String.valueOf(item.getGold()));
			}
	        // The new-message count appears only when it is above zero.
	        int newNum = item.getHasNew();
	        if (newNum > 0)
	        {
	        	viewHolder.countText.setVisibility(View.VISIBLE);
	        	viewHolder.countText.setText(String.valueOf(newNum));
	        }
	        else
	        {
	        	viewHolder.countText.setVisibility(View.GONE);
	        }
	        if (item.getUserId() <= 0)
	        	viewHolder.levelIcon.setVisibility(View.VISIBLE);
	        else 
	        	viewHolder.levelIcon.setVisibility(View.INVISIBLE);
		}
		return container_layout;
	}

	@Override
	public void onItemClick(AdapterView arg0, View arg1, int pos, long arg3) {
		try {
			// The click position is shifted down by one before indexing items. A tap while only
			// the placeholder is shown gives an index out of range, which the empty catch
			// swallows.
			pos = pos - 1;
			UserInfo user = (UserInfo) items.get(pos);
			// Only users with a positive id open the profile screen; the id is passed as the
			// userID extra.
			if (user != null && user.getUserId() > 0) {
				Intent intent = new Intent(this.context, UserInfoActivity.class);
				intent.putExtra("userID", user.getUserId());
				fragment.startActivity(intent);
			}
		} catch (Exception e) {
		}
	}

	@Override
	public void onDownloadOk(URLImageView view) {
		// Runs when an avatar finishes downloading. If the tagged user has id 0, a grayscale
		// filter is applied to the loaded drawable.
		if(((UserInfo) view.getTag()).getUserId() == 0)
		{
			ColorMatrix matrix = new ColorMatrix();
		    matrix.setSaturation(0);  
			ColorFilter filter = new ColorMatrixColorFilter(matrix);
			view.getDrawable().setColorFilter(filter);
		}
	}
}
