/*
 * Shows the user's Sina friends in a selectable list and sends the unames of the ticked ones to
 * ShareActivity with the flag "sina". Loading is one call, ApiClient.loadSinaFriends with offset
 * "0", which receives sinaUserList and the adapter. No last-item listener is registered, so this
 * screen never requests further pages.
 */
package com.welnetix.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Toast;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.welnetix.R;
import com.welnetix.adapter.AtSomeoneSinaAdapter;
import com.welnetix.api.ApiClient;
import com.welnetix.bean.SinaUser;
import com.welnetix.bean.SinaUserList;

import java.util.ArrayList;

public class InviteSinaFriendActivity extends Activity implements
		Handler.Callback, OnClickListener {

	private ApiClient apiClient;
	private PullToRefreshListView refreshListView;
	private SinaUserList sinaUserList;
	private AtSomeoneSinaAdapter adapter;
	private ListView listView;
	private View footerView;
	private ImageView confirmButton;
	private ImageView backButton;
	private ArrayList<String> selectedNames;

	@Override
	public boolean handleMessage(Message msg) {
		return false;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_at_some_select);
		apiClient = new ApiClient(this);
		sinaUserList = new SinaUserList();
		// The adapter and the confirm loop share the same SinaUserList, so confirm checks exactly
		// the rows that loadSinaFriends filled.
		adapter = new AtSomeoneSinaAdapter(sinaUserList, this);
		selectedNames = new ArrayList<String>();
		Handler localHandler = new Handler(this);

		refreshListView = (PullToRefreshListView) findViewById(R.id.lv_at_someone);
		listView = refreshListView.getRefreshableView();
		footerView = View.inflate(this, R.layout.layout_listview_footer, null);
		listView.addFooterView(footerView);
		refreshListView.setAdapter(adapter);
		confirmButton = (ImageView) findViewById(R.id.iv_confirm_select);
		backButton = (ImageView) findViewById(R.id.actionbar_back);

		backButton.setOnClickListener(this);
		confirmButton.setOnClickListener(this);
		apiClient.loadSinaFriends("0", sinaUserList, adapter);

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.actionbar_back:
			this.finish();
			break;
		case R.id.iv_confirm_select:
			// Rebuilt on every press, so a user who has been unticked is dropped from the next
			// send.
			selectedNames.clear();
			for(SinaUser user:sinaUserList.getSinaUsers()){
				if(user.isAt()){
					selectedNames.add(user.getUname());
				}
			}
			
			// Nothing is started while no user is ticked.
			if (selectedNames.isEmpty()) {
				Toast.makeText(this, "请至少选择一个用户", Toast.LENGTH_SHORT).show();
			} else {
				Intent intent = new Intent(this, ShareActivity.class);
				intent.putExtra("flags", "sina");
				intent.putStringArrayListExtra("names", selectedNames);
				startActivity(intent);
			}
			break;
		default:
			break;
		}

	}

}
