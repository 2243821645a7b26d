/*
 * Shows a paged, refreshable list of the followers of uid, loaded through ApiClient.loadFollowers
 * with action codes 16, 17 and 18 as in the other list screens, for picking users to invite into
 * group gid. Users already checked in the incoming checkedUsers list are removed from each page
 * before it is shown. The adapter is given 40 minus the number of those entries. Confirm joins the
 * checked uids into one string, sends it through GroupApi.inviteJoinMember, and finishes with
 * RESULT_OK.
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
import com.welnetix.adapter.InviteUserAdapter;
import com.welnetix.api.ApiClient;
import com.welnetix.api.GroupApi;
import com.welnetix.bean.User;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedList;

public class FollowingListActivity3 extends Activity implements Handler.Callback, View.OnClickListener, AdapterView.OnItemClickListener, OnLastItemVisibleListener, PullToRefreshBase.OnRefreshListener<ListView>{
	private Handler handler;
	private LinkedList<User> users;
	private InviteUserAdapter adapter;
	private String uid;
	private String gid;
	private GloabContext app;
	private ApiClient api;
	
	private PullToRefreshListView pullToRefresh;
	
	private ImageView backButton , confirmButton;
	
	private TextView titleText;
	
	private boolean noMoreData;
	
	private ListView listView;
	private View footerView;
	
	private GroupApi groupApi;
	
	/**
	 * Must be present in the intent; onCreate reads its size and handleMessage iterates it.
	 */
	private ArrayList<User> checkedUsers;
	
	@Override
	public final void onRefresh(PullToRefreshBase<ListView> refreshView) {
		// Paging may run again after a refresh.
		noMoreData = false;
		api.loadFollowers(uid, "0", 18, handler);
	}

	@Override
	public final void onLastItemVisible() {
		if(!noMoreData){
			// The cursor is the last row shown. After filtering in handleMessage this can be
			// earlier than the last user the server returned.
			User item = (User)listView.getItemAtPosition(listView.getCount() - 2);
			if(item != null){
				listView.addFooterView(footerView);
				// Code 17 makes handleMessage append the page.
				api.loadFollowers(uid, item.getFollow_id(), 17, handler);
			}
		}
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_at_some_select);
		app = (GloabContext)getApplication();
		groupApi = new GroupApi();
		Intent intent = getIntent();
		uid = intent.getStringExtra("uid");
		gid = intent.getStringExtra("gid");
		checkedUsers = (ArrayList<User>)intent.getSerializableExtra("checkedUsers");
		api = new ApiClient(this);
		users = new LinkedList<User>();
		// For example, 5 entries in checkedUsers give the adapter 35.
		adapter = new InviteUserAdapter(this, 40 - checkedUsers.size(), users);
		handler = new Handler(this);
		backButton = (ImageView)findViewById(R.id.actionbar_back);
		titleText = (TextView)findViewById(R.id.actionbar_title);
		confirmButton = (ImageView)findViewById(R.id.iv_confirm_select);
		titleText.setText("邀请好友");
		
		pullToRefresh = (PullToRefreshListView)findViewById(R.id.lv_at_someone);
		listView = pullToRefresh.getRefreshableView();
		
		footerView = View.inflate(this, R.layout.layout_listview_footer, null);
		listView.addFooterView(footerView);
		
		pullToRefresh.setAdapter(adapter);
		confirmButton.setOnClickListener(this);
		backButton.setOnClickListener(this);
		pullToRefresh.setOnItemClickListener(this);
		pullToRefresh.setOnRefreshListener(this);
		pullToRefresh.setOnLastItemVisibleListener(this);
		api.loadFollowers(uid, "0", 16, handler);
	}
	@Override
	public boolean handleMessage(Message msg) {
		switch(msg.what){
			// Code 48 carries a follower page in obj and the action code in arg1; code 49 ends
			// loading with no data.
			case 48:{
				listView.removeFooterView(footerView);
				int action = msg.arg1;
				LinkedList<User> list = (LinkedList<User>)msg.obj;
				// Checked before filtering, so a full page of 20 keeps paging even if some of its
				// users are dropped below.
				if(list.size() < 20){
					noMoreData = true;
				}
				// drop users that are already checked
				Iterator<User> iterator = list.iterator();
				// Removal goes through the iterator, since removing from the list inside a
				// for-each would throw ConcurrentModificationException. The break stops comparing
				// once the user is gone.
				while(iterator.hasNext()){
					User user = iterator.next();
					for(User u : checkedUsers){
						if(u.isChecked() && user.getUid().equals(u.getUid())){
							iterator.remove();
							break;
						}
					}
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
			case 49:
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
			ArrayList<User> list = new ArrayList<User>();
			// This local shadows the uid field. Each checked uid is followed by a comma, so two
			// users a and b give "a,b,".
			StringBuffer uid = new StringBuffer();
			for(User u : users){
				if(u.isChecked()){
					uid.append(u.getUid()+",");
				}
			}
			// The invite is sent before finish. Its reply comes to this handler, which has no case
			// for it.
			groupApi.inviteJoinMember(handler, gid, uid.toString());
			Intent intent = new Intent();
			intent.putExtra("checkedUsers", list);
			setResult(Activity.RESULT_OK, intent);
			finish();
			break;
		}
	}
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
	}
}
