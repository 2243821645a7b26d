/*
 * Shows users found by a search and pages in more of them. The first page and the search key
 * arrive in the launching intent; later pages come from ApiClient.searchUsers, whose replies reach
 * handleMessage through a Handler built on this activity. Tapping a user opens their profile, and
 * the user handed back from it updates the matching row's friendship state. The footer view marks
 * a page request in flight and is removed when any reply arrives.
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
import com.welnetix.GloabContext;
import com.welnetix.R;
import com.welnetix.adapter.FollowListAdapter;
import com.welnetix.api.ApiClient;
import com.welnetix.bean.User;

import java.util.ArrayList;

public class UserResultActivity extends Activity
		implements
			Handler.Callback,
			View.OnClickListener,
			AdapterView.OnItemClickListener,
			com.handmark.pulltorefresh.library.PullToRefreshBase.OnLastItemVisibleListener {

	private FollowListAdapter adapter;
	private ImageView backButton;
	private GloabContext app;
	private ListView listView;
	private PullToRefreshListView pullToRefreshList;

	private ApiClient requester;
	private TextView titleView;

	private ArrayList<User> users;
	private Handler handler;

	private View footerView;
	/**
	 * True when no further page should be requested. It is set when the first page holds fewer
	 * than 20 users or a 70 reply arrives, and cleared by any 69 reply.
	 */
	private boolean noMoreData;
	private String searchKey;

	// Loads the next page of results when the end of the list is reached
	@Override
	public final void onLastItemVisible() {
		if (!noMoreData) {
			// The row two from the end is taken as the last user; its uid is sent as the paging
			// cursor with op type 17, so the reply is appended.
			User user = (User) listView.getItemAtPosition(listView.getCount()
					- 2);
			// A null row sends no request and adds no footer.
			if (user != null) {
				listView.addFooterView(footerView);
				requester.searchUsers(handler, searchKey, user.getUid(), 17);
			}
		}
	}

	@Override
	public boolean handleMessage(Message msg) {
		switch (msg.what) {
			case 69 :
				// An arg1 of 16 clears the list first and falls through to 17, which appends; any
				// other value changes no data.
				int opType = msg.arg1;
				ArrayList<User> result = (ArrayList<User>) msg.obj;
				switch (opType) {
					case 16 :
						users.clear();
					case 17 :
						users.addAll(result);
						adapter.notifyDataSetChanged();
						break;
				}
				listView.removeFooterView(footerView);
				// Any 69 reply re-enables paging; only a 70 reply stops it.
				noMoreData = false;
				break;
			case 70 :
				listView.removeFooterView(footerView);
				noMoreData = true;
				break;
		}
		// Returning false lets the Handler's own handleMessage run as well.
		return false;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Any returned intent is used, whatever the request or result code. Each listed user equal
		// to the returned one takes its friendship state, and the adapter refreshes only when the
		// state changed.
		if (data != null) {
			User other = (User) data.getSerializableExtra("user");
			for (User user : users) {
				if (user.equals(other)) {
					if (other.getFriendshipState() != user
							.getFriendshipState()) {
						user.setFriendshipState(other.getFriendshipState());
						adapter.notifyDataSetChanged();
					}
				}
			}
		}
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
			case R.id.actionbar_back :
				finish();
				break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_follow);
		app = (GloabContext) getApplication();
		Intent intent = getIntent();
		users = (ArrayList<User>) intent.getSerializableExtra("users");
		// A first page under 20 users means nothing more to load; for example, 12 results never
		// trigger paging.
		if (users.size() < 20) {
			noMoreData = true;
		}
		searchKey = intent.getStringExtra("key");
		requester = new ApiClient(this);
		adapter = new FollowListAdapter(users, this);
		handler = new Handler(this);

		backButton = (ImageView) findViewById(R.id.actionbar_back);
		titleView = (TextView) findViewById(R.id.actionbar_title);
		titleView.setText("搜索结果");
		pullToRefreshList = (PullToRefreshListView) findViewById(R.id.lv_user);
		// Pull-to-refresh is disabled, so new data comes only from last-item paging.
		pullToRefreshList.setMode(com.handmark.pulltorefresh.library.PullToRefreshBase.Mode.DISABLED);

		listView = pullToRefreshList.getRefreshableView();
		footerView = View.inflate(this, R.layout.layout_listview_footer, null);

		pullToRefreshList.setAdapter(adapter);

		backButton.setOnClickListener(this);
		pullToRefreshList.setOnItemClickListener(this);
		pullToRefreshList.setOnLastItemVisibleListener(this);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View convertView,
			int position, long id) {
		User user = (User) parent.getItemAtPosition(position);
		// The loading footer holds no user.
		if (user == null)
			return;
		Intent intent = new Intent(this, ProfileActivity.class);
		intent.putExtra("uid", user.getUid());
		// Request code 1; the profile's returned user is applied in onActivityResult above.
		this.startActivityForResult(intent, 1);
	}
}
