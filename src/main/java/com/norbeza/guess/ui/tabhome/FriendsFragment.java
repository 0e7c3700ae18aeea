/*
 * Builds the friends screen as a two-tab host. The first tab is a refreshable friend list backed
 * by FriendListAdapter, and the second is the account-binding list of BindAccountAdapter. It also
 * runs the binding flow: a tap on an unbound account calls startOpenApiAuth, and the authorization
 * result returns to onActivityResult. bindAccount then sends the token to the server while a
 * progress dialog with a cancel button is shown. The other classes in this package read and use
 * the package-private fields here (adapters, lists, progressDialog, bindRequest) to refresh views
 * and end the dialog.
 */
package com.norbeza.guess.ui.tabhome;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TabHost;
import android.widget.TabWidget;
import android.widget.TextView;
import android.widget.Toast;

import com.norbeza.guess.R;
import com.norbeza.net.RequestTask;
import com.norbeza.guess.prefs.BindPrefs;
import com.norbeza.guess.prefs.UserSession;
import com.norbeza.openApiHelper.OpenApiAuthorHelperActivity;
import com.norbeza.openApiHelper.OpenApiHelper;
import com.norbeza.widget.RefreshAndLoadMoreListView;

public class FriendsFragment extends Fragment {
	FriendListAdapter friendAdapter;
	BindAccountAdapter bindAdapter;
	RefreshAndLoadMoreListView refreshListView;
	ListView bindListView;
	ProgressDialog progressDialog;
	RequestTask bindRequest;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		ListView[] listViews;
		View container_layout = inflater.inflate(R.layout.friends_fragment, container,false);
		friendAdapter = new FriendListAdapter(this,getActivity());
		bindAdapter = new BindAccountAdapter(this,getActivity());
		TabHost tabHost = (TabHost) container_layout.findViewById(R.id.friends_tabhost);
		tabHost.setup();
		TabWidget tabWidget = tabHost.getTabWidget();
		tabWidget.setStripEnabled(false);
		final String[] tabNames = new String[]{getActivity().getString(R.string.string_xiaohuoban),getActivity().getString(R.string.string_zhanghu)};
		View[] tabViews = new View[tabNames.length];
		final int[] listViewIds = {R.id.frgment_xhb,R.id.frgment_bind_list};
		// The array starts with the still-null fields, and the loop overwrites each slot via
		// findViewById. The two fields are assigned from the array after the loop.
		listViews = new ListView[]{refreshListView,bindListView};
        ListAdapter[] adapters = new ListAdapter[]{friendAdapter,bindAdapter};
		for (int i = 0; i < tabViews.length; i++) {
            tabViews[i] = inflater.inflate(R.layout.friend_tab_indicator, null);
            ((TextView) tabViews[i].findViewById(R.id.tab_text)).setText(tabNames[i]);
            tabHost.addTab(tabHost.newTabSpec(tabNames[i]).setIndicator(tabViews[i]).setContent(listViewIds[i]));
            // Only the second tab indicator gets the right-side background.
            if(i == 1)
            	tabWidget.getChildAt(i).setBackgroundResource(R.drawable.home_tab_right_back_drawable);
            listViews[i] = (ListView) container_layout.findViewById(listViewIds[i]);
            if (listViews[i] != null)
            {
            	listViews[i].setAdapter(adapters[i]);
            	// Each adapter is also the item-click listener of its own list, so any adapter
            	// placed in this array must implement OnItemClickListener.
            	listViews[i].setOnItemClickListener((AdapterView.OnItemClickListener)adapters[i]);
            }
        }
		// The layout's first list id must refer to a RefreshAndLoadMoreListView, or this cast
		// throws.
		refreshListView = (RefreshAndLoadMoreListView)listViews[0];
		bindListView = listViews[1];
		refreshListView.setOnRefreshListener(friendAdapter);
		refreshListView.setLoadMore(true);
		refreshListView.setOnLoadMoreLister(friendAdapter);
		refreshListView.startLoadMore();
		checkBindings();
		return container_layout;
	}
	
	void checkBindings()
	{
		//如果本地判断没有绑定
		try
		{
			// The server is asked only when at least one type is unbound locally. A missing
			// current user throws inside the try, and that case also falls through to the request.
			if(BindPrefs.isBound(UserSession.getInstance().getCurrentUser().getUserId(), OpenApiHelper.TYPE_QQ) && BindPrefs.isBound(UserSession.getInstance().getCurrentUser().getUserId(), OpenApiHelper.TYPE_SINA))
				return;
		}
		catch(Exception ex)
		{
		}
		UserSession.getInstance().requestBindList(new AccountListCallback(this));
	}
	
	void startOpenApiAuth(int accountType)
	{
		Intent intent = new Intent(getActivity(), OpenApiAuthorHelperActivity.class);
		intent.putExtra("type", accountType);
		// Request code 3 marks this authorization so onActivityResult can recognize its result.
		startActivityForResult(intent,3);
	}


	@Override
	public void onActivityResult(int requestCode, int resultCode,Intent data) {
		if (requestCode == 3) {
			// Result code 2 is treated as an authorization error carrying error_msg. Any other
			// result code, such as a cancel, is ignored.
			switch (resultCode) {
			case Activity.RESULT_OK:
				int accountType = data.getIntExtra("type", -1);
				// A type that isValidType rejects is dropped without any message.
				if(OpenApiHelper.isValidType(accountType))
				{
					bindAccount(accountType, data.getStringExtra("uid"), data.getStringExtra("access_token"), data.getStringExtra("expires_in"));
				}
				break;
			case 2:
				String msg = data.getStringExtra("error_msg");
				Toast.makeText(getActivity(), "授权出错:"+msg, Toast.LENGTH_LONG).show();
				break;
			}
		}
	}
	
	void bindAccount(int accountType, String uid, String accessToken, String expiresIn)
	{
		// The request is kept so CancelBindListener can cancel it. The dialog is opened after the
		// request starts, and BindResultCallback dismisses it when the answer arrives.
		bindRequest=UserSession.getInstance().bindAccount(new BindResultCallback(this,accountType), UserSession.providerName(accountType), uid, accessToken, expiresIn);
		progressDialog = new ProgressDialog(getActivity());  
		progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);    
		progressDialog.setTitle("请稍候");    
		progressDialog.setMessage("绑定中...");    
		progressDialog.setIndeterminate(false);    
		// Because the dialog is not cancelable, the back key cannot close it; before the result
		// arrives, only the cancel button ends it.
		progressDialog.setCancelable(false); 
		progressDialog.setButton(ProgressDialog.BUTTON_NEGATIVE, "取消", new CancelBindListener(this));
		progressDialog.show();
	}
}
