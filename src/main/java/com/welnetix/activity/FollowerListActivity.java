/*
 * Lists the followers of the user whose id arrives as the uid extra, with pull-to-refresh and
 * load-more paging. Each load passes a cursor and a mode code (16 first load, 17 more, 18 refresh)
 * to loadFollowers. The reply lands in handleMessage, which removes the loading footer and appends
 * to or replaces the followers list behind the adapter. A page shorter than 20 sets noMoreData,
 * which stops load-more until a refresh clears it. Returning from a profile updates that user's
 * friendship state in the list.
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

public class FollowerListActivity extends Activity implements Handler.Callback, View.OnClickListener,  AdapterView.OnItemClickListener,OnLastItemVisibleListener,PullToRefreshBase.OnRefreshListener<ListView>{

	private String userId;
	private Handler handler;
	private ImageView backButton;
	private TextView titleText;
	
	private PullToRefreshListView refreshList;
	private ListView listView;
	private View footerView;
	/**
	 * Backing list of the adapter; it is edited in place, followed by notifyDataSetChanged.
	 */
	private LinkedList<User> followers;
	private FollowListAdapter adapter;
	private ApiClient apiClient;
	/**
	 * Once true, onLastItemVisible sends no further page requests until a refresh.
	 */
	private boolean noMoreData;
	private GloabContext app;

	@Override
	public boolean handleMessage(Message msg) {
		switch (msg.what) {
		case 48:
			// The footer added before each request is removed on every reply, including the
			// code-49 result below.
			listView.removeFooterView(footerView);
			// arg1 selects the mode. loadFollowers is called with 16 in onCreate, 17 in onLastItemVisible and 18
			// in onRefresh, matching these cases.
			int action = msg.arg1;
			// For example, a page of 20 keeps paging on, while a page of 19 sets noMoreData, so
			// the next scroll to the end sends nothing.
			LinkedList<User> page = (LinkedList<User>) msg.obj;
			if(page.size()<20){ //说明没有数据了，后续加载请求不会在发送
				noMoreData = true;
			}
			switch (action) {
			case 16: //首次加载
				followers.addAll(page);
				adapter.notifyDataSetChanged();
				break;
			case 17: //加载更多
				followers.addAll(page);
				adapter.notifyDataSetChanged();
				break;
			case 18: //刷新
				followers.clear();
				followers.addAll(page);
				adapter.notifyDataSetChanged();
				refreshList.onRefreshComplete();
				break;
			}
			break;
		case 49:
			listView.removeFooterView(footerView);
			// This result also ends paging, and ends a refresh that found nothing.
			noMoreData =true;
			refreshList.onRefreshComplete();
			break;
		}
		return false;
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only a returned intent is used; matching relies on User.equals, and the adapter is
		// notified only when the state actually changed.
		if(data != null){
			User user = (User) data.getSerializableExtra("user");
			for (User u : followers) {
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
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_follow);
		app = (GloabContext) getApplication();
		userId = getIntent().getStringExtra("uid");
		apiClient = new ApiClient(this);
		followers = new LinkedList<User>();
		adapter = new FollowListAdapter(followers, this);
		
		handler = new Handler(this);
		backButton = (ImageView) findViewById(R.id.actionbar_back);
		titleText = (TextView) findViewById(R.id.actionbar_title);
		titleText.setText("粉丝");
		
		refreshList = (PullToRefreshListView) findViewById(R.id.lv_user);
		listView = refreshList.getRefreshableView();
		footerView = View.inflate(this, R.layout.layout_listview_footer, null);
		// Added before setAdapter so the footer shows during the first load; handleMessage removes
		// it when the reply arrives.
		listView.addFooterView(footerView);
		refreshList.setAdapter(adapter);
		
		backButton.setOnClickListener(this);
		
		refreshList.setOnItemClickListener(this);
		refreshList.setOnRefreshListener(this);
		refreshList.setOnLastItemVisibleListener(this);
		
		// First page: cursor "0" and mode 16.
		apiClient.loadFollowers(userId,"0",16, handler);
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int postion, long id) {
		User user = (User) parent.getItemAtPosition(postion);
		// The loading footer row holds no user.
		if(user == null){
			return;
		}
		Intent intent = new Intent(this,ProfileActivity.class);
		intent.putExtra("uid", user.getUid());
		this.startActivityForResult(intent, 1);
	}

	@Override
	public void onRefresh(PullToRefreshBase<ListView> refreshView) {
		// Refresh restarts from cursor "0" and lets paging run again.
		noMoreData = false;
		apiClient.loadFollowers(userId,"0", 18, handler);
	}
	
	@Override
	public void onLastItemVisible() {
		if(noMoreData){ //所有数据都已获得，不必再发送请求
			return ;
		}
		// Takes the entry two places from the end as the last loaded user and uses its follow id
		// as the cursor for the next page; nothing is sent when that entry is null.
		User lastUser = (User) listView.getItemAtPosition(listView.getCount()-2);
		if(lastUser != null){
			// The footer is shown again while this request runs.
			listView.addFooterView(footerView);
			apiClient.loadFollowers(userId,lastUser.getFollow_id(), 17, handler);
		}
	}
}
