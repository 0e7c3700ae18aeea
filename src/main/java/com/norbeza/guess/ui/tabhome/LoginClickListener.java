/*
 * Handles clicks on the login button of the empty friend list by starting Sina authorization
 * through the adapter's fragment. The result then flows through FriendsFragment.onActivityResult
 * into the bind request.
 */
package com.norbeza.guess.ui.tabhome;

import android.view.View;

import com.norbeza.openApiHelper.OpenApiHelper;

//空列表中的登陆按钮
class LoginClickListener implements View.OnClickListener{

	final FriendListAdapter adapter;
	
	LoginClickListener(FriendListAdapter adapter)
	{
		
		this.adapter = adapter;
	}
	
	@Override
	public void onClick(View arg0) {
		adapter.fragment.startOpenApiAuth(OpenApiHelper.TYPE_SINA);
	}
}
