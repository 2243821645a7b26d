/*
 * Lists the members of the group gid, fetched once through GroupApi.getGroupMember with "manage"
 * and shown in InviteFriendAdapter, with no paging or refresh. Members whose uid matches a checked
 * entry of the incoming checkedUsers list start out checked. The confirm button returns every
 * currently checked row as the "checkedUsers" result and closes the screen.
 */
package com.welnetix.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.welnetix.GloabContext;
import com.welnetix.R;
import com.welnetix.adapter.InviteFriendAdapter;
import com.welnetix.api.GroupApi;
import com.welnetix.bean.User;

import java.util.ArrayList;
import java.util.LinkedList;

public class FollowingListActivity2 extends Activity implements Handler.Callback, View.OnClickListener{
	private LinkedList<User> users;
	private InviteFriendAdapter adapter;
	private String gid;
	private GloabContext app;
	private Handler handler;
	
	private PullToRefreshListView pullToRefresh;
	
	private ImageView backButton , confirmButton;
	
	private TextView titleText;
	
	private ListView listView;
	private View footerView;
	
	private GroupApi groupApi;
	
	/**
	 * Must be present in the intent, because handleMessage iterates it without a null check.
	 */
	private ArrayList<User> checkedUsers;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_at_some_select);
		app = (GloabContext)getApplication();
		Intent intent = getIntent();
		gid = intent.getStringExtra("gid");
		checkedUsers = (ArrayList<User>)intent.getSerializableExtra("checkedUsers");
		users = new LinkedList<User>();
		groupApi = new GroupApi();
		adapter = new InviteFriendAdapter(this, 10, users);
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
		
		// Only request made here, so the footer added above stays until its reply.
		groupApi.getGroupMember(handler, gid, "manage");
	}
	
	@Override
	public boolean handleMessage(Message msg) {
		switch(msg.what){
			case R.string.get_group_member:
				// arg1 0 means success with the member list in obj, and 1 means failure; any other
				// value leaves the footer in place.
				if(msg.arg1 == 0){
					listView.removeFooterView(footerView);
					LinkedList<User> list = (LinkedList<User>)msg.obj;
					for(User user : list){
						for(User u : checkedUsers){
							// Pre-checks members the caller had selected: if checkedUsers holds a
							// checked entry with uid A, the incoming member A gets checked, while
							// unchecked entries are ignored. Each member is compared against every
							// entry.
							if(u.isChecked() && user.getUid().equals(u.getUid())){
								user.setChecked(true);
							}
						}
					}
					users.addAll(list);
					adapter.notifyDataSetChanged();
				}else if(msg.arg1 == 1){
					listView.removeFooterView(footerView);
				}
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
			// Built from the check state at confirm time, so a member unchecked here is left out
			// of what the caller receives.
			ArrayList<User> list = new ArrayList<User>();
			for(User u : users){
				if(u.isChecked()){
					list.add(u);
				}
			}
			
			Intent intent = new Intent();
			intent.putExtra("checkedUsers", list);
			// The result is set before finish so the calling activity receives it.
			setResult(Activity.RESULT_OK, intent);
			finish();
			break;
		}
	}
}
