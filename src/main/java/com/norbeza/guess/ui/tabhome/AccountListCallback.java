/*
 * Reads the server's list of accounts bound to the current user and records each one in BindPrefs
 * under the current user id. Only entries whose type is sina or qq, in any letter case, are
 * stored, and other types are skipped. Both adapters of the owning FriendsFragment are then
 * redrawn so the binding rows and the friend list show the new state. A null or error response is
 * ignored, and any exception while parsing is printed and swallowed.
 */
package com.norbeza.guess.ui.tabhome;

import org.json.JSONArray;
import org.json.JSONObject;

import com.norbeza.guess.model.UserInfo;
import com.norbeza.guess.prefs.BindPrefs;
import com.norbeza.guess.prefs.UserSession;
import com.norbeza.net.ApiResponse;
import com.norbeza.net.ResponseCallback;
import com.norbeza.net.SignedGetRequest;
import com.norbeza.openApiHelper.OpenApiHelper;

class AccountListCallback implements ResponseCallback {
	final FriendsFragment fragment;
	
	AccountListCallback(FriendsFragment fragment)
	{
		this.fragment = fragment;
	}
	@Override
	public void onResponse(SignedGetRequest request, ApiResponse resp) {
		try
		{
			if (resp == null || resp.hasError())
			{ 
				return;
			}
			
			UserInfo userInfo = UserSession.getInstance().getCurrentUser();
			JSONArray list = resp.result.optJSONArray("list");
			// optJSONArray returns null when "list" is absent, so length() throws, the catch below
			// prints it, and neither adapter is refreshed.
			for(int i=0;i<list.length();i++)
			{
				JSONObject elem = (JSONObject) list.get(i);
				String type = elem.getString("type");
				if("sina".equalsIgnoreCase(type))
					BindPrefs.saveBinding(userInfo.getUserId(), OpenApiHelper.TYPE_SINA);
				else if("qq".equalsIgnoreCase(type))
					BindPrefs.saveBinding(userInfo.getUserId(), OpenApiHelper.TYPE_QQ);
			}
			fragment.bindAdapter.notifyDataSetChanged();
			fragment.friendAdapter.notifyDataSetChanged();
		}
		catch(Exception ex)
		{
			ex.printStackTrace();
		}
	}
}
