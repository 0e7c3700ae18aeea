/*
 * Drives the account-binding list, with one row for each login provider that UserSession enables.
 * Each row shows a bound or unbound icon and label, and a tap on an unbound row starts
 * authorization. The rows are fixed when the adapter is built, QQ first and then Sina, so that
 * order decides which position is which. toAccountIndex turns a position into the OpenApiHelper
 * type constant, and both getView and onItemClick use that value to query BindPrefs and to index
 * the icon arrays.
 */
package com.norbeza.guess.ui.tabhome;

import android.content.Context;
import android.graphics.ColorFilter;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.norbeza.guess.R;
import com.norbeza.guess.prefs.UserSession;
import com.norbeza.guess.model.UserInfo;
import com.norbeza.guess.prefs.BindPrefs;
import com.norbeza.net.ApiResponse;
import com.norbeza.net.ResponseCallback;
import com.norbeza.net.SignedGetRequest;
import com.norbeza.openApiHelper.OpenApiHelper;

import java.util.ArrayList;

//小伙伴页面ListView中的Adapter
class BindAccountAdapter extends SimpleAdapter implements android.widget.AdapterView.OnItemClickListener,  ResponseCallback {
	final FriendsFragment fragment;
	/**
	 * Both icon arrays are indexed by the type value from toAccountIndex, so their element order
	 * must match the numeric values of the OpenApiHelper type constants.
	 */
	int[] boundIcons = new int[] { R.drawable.friend_bind_qq, R.drawable.friend_bind_sina };
	int[] unboundIcons = new int[] { R.drawable.friend_unbind_qq, R.drawable.friend_unbind_sina };
	ArrayList accounts = new ArrayList<String>();

	public BindAccountAdapter(FriendsFragment fragment,Context context) {
		// SimpleAdapter gets no data list or mapping; getCount and getView are overridden to read
		// from accounts instead.
		super(context, null, R.layout.guess_tab_cat_item, null, null);
		this.fragment = fragment;
		if (UserSession.getInstance().isQqEnabled())
			accounts.add("QQ账号");
		if (UserSession.getInstance().isSinaEnabled())
			accounts.add("新浪微博");
	}

	/**
	 * Compares the row's label with the two known labels; any other label falls back to the
	 * position itself. Example: with only Sina enabled, position 0 holds the Sina label and maps
	 * to TYPE_SINA, not to 0.
	 */
	public int toAccountIndex(int position) {
		String name = (String) accounts.get(position);
		int idx = position;
		if ("QQ账号".equals(name)) {
			idx = OpenApiHelper.TYPE_QQ;
		} else if ("新浪微博".equals(name)) {
			idx = OpenApiHelper.TYPE_SINA;
		}
		return idx;
	}

	@Override
	public void onResponse(SignedGetRequest request, ApiResponse resp) {
	}

	public int getCount() {
		return accounts.size();
	}

	public View getView(int pos, View convertView, ViewGroup container) {
		View v = null;
		if (null == convertView) {
			convertView = v = View.inflate(fragment.getActivity(), R.layout.friend_bind_item, null);
		} else {
			v = convertView;
		}
		ImageView iconView = (ImageView) v.findViewById(R.id.icon);
		TextView textView = (TextView) v.findViewById(R.id.text);
		int idx = toAccountIndex(pos);
		UserInfo userInfo = UserSession.getInstance().getCurrentUser();
		boolean bound = false;
		// With no current user, every row is drawn as unbound.
		if (userInfo != null)
			bound = BindPrefs.isBound(userInfo.getUserId(), idx);
		String text = null;
		Drawable icon = null;
		if (bound) {
			icon = fragment.getResources().getDrawable(boundIcons[idx]);
			text = String.format("已绑定%s", accounts.get(pos));
		} else {
			icon = fragment.getResources().getDrawable(unboundIcons[idx]);
			// A saturation of 0 turns the unbound icon grayscale before it is set on the row.
			ColorMatrix matrix = new ColorMatrix();
		    matrix.setSaturation(0);  
			ColorFilter filter = new ColorMatrixColorFilter(matrix);
			icon.setColorFilter(filter);
			text = String.format("绑定%s", accounts.get(pos));
		}
		iconView.setImageDrawable(icon);
		textView.setText(text);
		return v;
	}

	@Override
	public void onItemClick(AdapterView arg0, View arg1, int pos, long arg3) {
		int idx = toAccountIndex(pos);
		UserInfo userInfo = UserSession.getInstance().getCurrentUser();
		if (userInfo == null)
			return;
		// Taps on bound rows are ignored. Unbound types start authorization, whose result comes
		// back through FriendsFragment.onActivityResult.
		if (!BindPrefs.isBound(userInfo.getUserId(), idx)) {
			fragment.startOpenApiAuth(idx);
		}
	}

}
