/*
 * Shows a paged list of the users returned by ApiClient.loadFollowing for the uid passed in the
 * intent, with pull-to-refresh and load-more when the list end is reached. Each request carries an
 * action code (16 first load, 17 next page, 18 refresh), and handleMessage reads it back from arg1
 * to decide whether to append or replace. One footer view is attached while a request runs and
 * removed on either reply code. The noMoreData flag gates paging. Tapping a user opens
 * ProfileActivity, and its result updates the friendship state of the matching row.
 */
package com.welnetix.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnLastItemVisibleListener;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.welnetix.GloabContext;
import com.welnetix.R;
import com.welnetix.adapter.FollowListAdapter;
import com.welnetix.api.ApiClient;
import com.welnetix.bean.User;

import java.util.LinkedList;

public class FollowingListActivity extends Activity implements Handler.Callback, View.OnClickListener, AdapterView.OnItemClickListener, OnLastItemVisibleListener, PullToRefreshBase.OnRefreshListener<ListView>{
	private Handler handler;
	private LinkedList<User> users;
	private FollowListAdapter adapter;
	private String uid;
	private GloabContext app;
	private ApiClient api;
	
	private PullToRefreshListView pullToRefresh;
	
	private ImageView backButton;
	
	private TextView titleText;
	
	/**
	 * Set when a page returns fewer than 20 users or code 51 arrives; only onRefresh clears it.
	 */
	private boolean noMoreData;
	
	private ListView listView;
	private View footerView;
	@Override
	public final void onRefresh(PullToRefreshBase<ListView> refreshView) {
		// Code 18 makes the handler clear the list before adding, so the old rows are replaced
		// rather than duplicated. Paging may run again after it.
		noMoreData = false;
		api.loadFollowing(uid, "0", 18, handler);
	}

	@Override
	public final void onLastItemVisible() {
		// Once a page has come back short, or code 51 has arrived, no further page is requested
		// until a refresh.
		if(!noMoreData){
			// Takes the item two rows from the end as the cursor row, and sends its follow id so
			// the next page starts after it; no request is made when that row holds no item.
			User item = (User)listView.getItemAtPosition(listView.getCount() - 2);
			if(item != null){
				// Re-attaches the loading footer; both reply codes in handleMessage remove it
				// again.
				listView.addFooterView(footerView);
				api.loadFollowing(uid, item.getFollow_id(), 17, handler);
			}
		}
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_follow);
		app = (GloabContext)getApplication();
		uid = getIntent().getStringExtra("uid");
		api = new ApiClient(this);
		users = new LinkedList<User>();
		adapter = new FollowListAdapter(users, this);
		handler = new Handler(this);
		backButton = (ImageView)findViewById(R.id.actionbar_back);
		titleText = (TextView)findViewById(R.id.actionbar_title);
		titleText.setText("关注");
		
		pullToRefresh = (PullToRefreshListView)findViewById(R.id.lv_user);
		listView = pullToRefresh.getRefreshableView();
		
		footerView = View.inflate(this, R.layout.layout_listview_footer, null);
		// Attached before the first load so a loading row shows until the first reply removes it,
		// and before setAdapter, as older ListView versions require.
		listView.addFooterView(footerView);
		
		pullToRefresh.setAdapter(adapter);
		backButton.setOnClickListener(this);
		pullToRefresh.setOnItemClickListener(this);
		pullToRefresh.setOnRefreshListener(this);
		pullToRefresh.setOnLastItemVisibleListener(this);
		// Code 16 appends to the still-empty list.
		api.loadFollowing(uid, "0", 16, handler);
	}
	@Override
	public boolean handleMessage(Message msg) {
		switch(msg.what){
			// Code 50 carries a page of users in obj, with the request's action code in arg1.
			case 50:{
				listView.removeFooterView(footerView);
				int action = msg.arg1;
				LinkedList<User> list = (LinkedList<User>)msg.obj;
				// A full page is 20 rows; for example, 13 users back means the end was reached, so
				// onLastItemVisible stops requesting.
				if(list.size() < 20){
					noMoreData = true;
				}
				switch (action) {
				case 16:
				case 17:
					users.addAll(list);
					adapter.notifyDataSetChanged();
					break;
				case 18:
					users.clear();
					users.addAll(list);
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
		
		// Returning false lets the Handler's own handleMessage run as well, and that does nothing
		// for a plain Handler.
		return false;
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Without a result intent nothing changes. Every row that equals the returned user takes
		// its friendship state, and the adapter is notified only when the state actually differs.
		if(data != null){
			User user = (User)data.getSerializableExtra("user");
			for(User u : users){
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
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.actionbar_back:
			finish();
			break;
		case R.id.iv_confirm_select:
			finish();
			break;
		}
	}
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		User u = (User)parent.getItemAtPosition(position);
		// The loading footer row holds no user.
		if(u == null){
			return;
		}
		Intent intent = new Intent(this, ProfileActivity.class);
		intent.putExtra("uid", u.getUid());
		// onActivityResult ignores this request code and only checks whether data came back.
		startActivityForResult(intent, 1);
	}
}
