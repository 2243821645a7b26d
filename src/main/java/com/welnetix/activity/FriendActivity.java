/*
 * Shows the users the logged-in user follows, using the same 16/17/18 action codes and 50/51 reply
 * codes as the other following list. Above them sits a header with three entries that open the
 * follows, mingshi and mama group screens. The loading footer is attached only while a next page
 * is loading. Tapping a user opens ProfileActivity, and its result updates that row's friendship
 * state.
 */
package com.welnetix.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnLastItemVisibleListener;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.welnetix.GloabContext;
import com.welnetix.R;
import com.welnetix.adapter.FollowListAdapter;
import com.welnetix.api.ApiClient;
import com.welnetix.bean.LoginUser;
import com.welnetix.bean.User;

import java.util.LinkedList;
import java.util.List;

public class FriendActivity extends Activity implements Handler.Callback, View.OnClickListener, AdapterView.OnItemClickListener, OnLastItemVisibleListener, PullToRefreshBase.OnRefreshListener<ListView>{
	private PullToRefreshListView pullToRefresh;
	private ListView listView;
	private View headerView;
	private View footerView;
	private RelativeLayout followsEntry , mingshiEntry , mamaGroupEntry;
	private ApiClient api;
	private GloabContext app;
	/**
	 * Taken from the application in onCreate. It must be non-null, since every load request calls
	 * getUid on it.
	 */
	private LoginUser loginUser;
	private Handler handler;
	private List<User> friends;
	private FollowListAdapter adapter;
	
	private boolean noMoreData;
	
	@Override
	public final void onRefresh(PullToRefreshBase<ListView> refreshView) {
		// Code 18 makes the handler clear the list before adding the new rows. Paging may run
		// again after it.
		noMoreData = false;
		api.loadFollowing(loginUser.getUid(), "0", 18, handler);
	}

	@Override
	public final void onLastItemVisible() {
		if(!noMoreData){
			// Uses the follow id of the item two rows from the end as the paging cursor, and skips
			// the request when that row holds no item.
			User item = (User)listView.getItemAtPosition(listView.getCount() - 2);
			if(item != null){
				listView.addFooterView(footerView);
				api.loadFollowing(loginUser.getUid(), item.getFollow_id(), 17, handler);
			}
		}
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_friend);
		api = new ApiClient(this);
		app = GloabContext.getInstance();
		loginUser = app.getLoginUser();
		handler = new Handler(this);
		friends = new LinkedList<User>();
		adapter = new FollowListAdapter(friends, this);
		pullToRefresh = (PullToRefreshListView)findViewById(R.id.list);
		listView = pullToRefresh.getRefreshableView();
		headerView = View.inflate(this, R.layout.friend_list_header, null);
		followsEntry = (RelativeLayout)headerView.findViewById(R.id.rl_follows_and_following);
		mingshiEntry = (RelativeLayout)headerView.findViewById(R.id.rl_mingshi);
		mamaGroupEntry = (RelativeLayout)headerView.findViewById(R.id.rl_mama_group);
		listView.addHeaderView(headerView);
		// The footer is only inflated here and attached later in onLastItemVisible. removeFooterView on a footer
		// that is not attached does nothing.
		footerView = View.inflate(this, R.layout.layout_listview_footer, null);
		// Set on the inner ListView after addHeaderView, so the entry header is in place before
		// the adapter, as older ListView versions require.
		listView.setAdapter(adapter);
		pullToRefresh.setOnRefreshListener(this);
		pullToRefresh.setOnLastItemVisibleListener(this);
		pullToRefresh.setOnItemClickListener(this);
		followsEntry.setOnClickListener(this);
		mingshiEntry.setOnClickListener(this);
		mamaGroupEntry.setOnClickListener(this);
		// Code 16 is the first load.
		api.loadFollowing(loginUser.getUid(), "0", 16, handler);
	}
	@Override
	public boolean handleMessage(Message msg) {
		switch(msg.what){
			case 50:{
				listView.removeFooterView(footerView);
				int action = msg.arg1;
				LinkedList<User> list = (LinkedList<User>)msg.obj;
				if(list.size() < 20){
					noMoreData = true;
				}
				switch (action) {
				// Code 16 falls through to 17 after clearing, so a first-load reply replaces the
				// list instead of adding to rows already present.
				case 16:
					friends.clear();
				case 17:
					friends.addAll(list);
					adapter.notifyDataSetChanged();
					break;
				// A refresh replaces the list and also ends the pull-to-refresh animation.
				case 18:
					friends.clear();
					friends.addAll(list);
					adapter.notifyDataSetChanged();
					pullToRefresh.onRefreshComplete();
					break;
				}
			}
				break;
			case 51:
				listView.removeFooterView(footerView);
				noMoreData = true;
				// Also ends a refresh that found nothing.
				pullToRefresh.onRefreshComplete();
				break;
		}
		
		return false;
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if(data != null){
			User user = (User)data.getSerializableExtra("user");
			for(User u : friends){
				if(u.equals(user)){
					if(user.getFriendshipState() != u.getFriendshipState()){
						u.setFriendshipState(user.getFriendshipState());
						adapter.notifyDataSetChanged();
					}
				}
			}
		}
	}
	
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Positions 0 and 1 are never treated as users; the entry header added in onCreate sits at
        // the top of the list.
        if(position == 0 || position == 1){
            return;
        }

        User u = (User) parent.getItemAtPosition(position);
        // The loading footer row holds no user.
        if(u == null){
            return;
        }
        Intent intent = new Intent(this, ProfileActivity.class);
        intent.putExtra("uid", u.getUid());
        // Request code 1; onActivityResult only checks for returned data, not the code.
        startActivityForResult(intent, 1);
    }
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Each header entry opens its screen without asking for a result.
		case R.id.rl_follows_and_following:{
			Intent intent = new Intent(this, MyFriendActivity.class);
			startActivity(intent);
		}
			break;
		case R.id.rl_mingshi:{
			Intent intent = new Intent(this, MingRenActivity.class);
			startActivity(intent);
		}
			break;
		case R.id.rl_mama_group:{
			Intent intent = new Intent(this, MomGroupListActivity.class);
			startActivity(intent);
		}
			break;
		}
	}
}
