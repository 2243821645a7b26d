/*
 * Shows the groups that match the key extra, fetched once in onCreate through GroupApi. A reply
 * with what R.string.search_group and arg1 0 refills the list; any other arg1 shows the empty
 * view, whose add button opens group creation. Results from child activities either remove a group
 * or copy its new logo, intro and name into the list. The last group returned this way is sent
 * back with result code 1 when this activity finishes.
 */
package com.welnetix.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Handler.Callback;
import android.os.Message;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.welnetix.R;
import com.welnetix.adapter.GroupAdapter;
import com.welnetix.api.GroupApi;
import com.welnetix.bean.Group;

import java.util.Collection;
import java.util.LinkedList;

public class SearchMomGroupListActivity extends Activity implements Callback, OnClickListener {
	private GroupApi groupRequester;
	private Handler handler;
	private PullToRefreshListView listView;
	LinkedList<Group> groups;
	private GroupAdapter adapter;
	private View emptyView;
	private ImageView addGroupButton;
	private String key;
	/**
	 * Set by onActivityResult. When it is not null, finish returns it to the caller.
	 */
	private Group selectedGroup;

	@Override
	public void finish() {
		Intent intent = new Intent();
		// With no group returned, the caller gets the default result and no data.
		if (selectedGroup == null) {
			super.finish();
		} else {
			intent.putExtra("group", selectedGroup);
			setResult(1, intent);
			super.finish();
		}
	}

	@Override
	public boolean handleMessage(Message msg) {
		switch (msg.what) {
		case R.string.search_group:
			if (msg.arg1 == 0) {
				groups.clear();
				groups.addAll((Collection<Group>) msg.obj);
				adapter.notifyDataSetChanged();
			} else {
				/** empty view */
				listView.setEmptyView(emptyView);
			}
			break;
		}
		return false;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (resultCode) {
		case RESULT_OK:
			// Only request code 1 removes a group. A RESULT_OK for any other code, such as 0 from
			// the creation screen, changes nothing.
			if (requestCode == 1) {
				selectedGroup = (Group) data.getSerializableExtra("group");
				for (int i = 0; i < groups.size(); i++) {
					if (groups.get(i).getId().equals(selectedGroup.getId())) {
						groups.remove(i);
						// Stepping back after a removal rechecks the index the next item has moved
						// into. For example, ids [5, 5, 7] with 5 selected become [7].
						i--;
					}
				}
				adapter.notifyDataSetChanged();
			}
			break;
		// Result code 1 carries an updated group. Every entry with the same id takes its new logo,
		// intro and name.
		case 1:
			selectedGroup = (Group) data.getSerializableExtra("group");
			for (int i = 0; i < groups.size(); i++) {
				if (groups.get(i).getId().equals(selectedGroup.getId())) {
					groups.get(i).setLogo(selectedGroup.getLogo());
					groups.get(i).setIntro(selectedGroup.getIntro());
					groups.get(i).setName(selectedGroup.getName());
				}
			}
			adapter.notifyDataSetChanged();
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_search_group);
		// 搜索关键字
		key = getIntent().getStringExtra("key");
		groupRequester = new GroupApi();
		handler = new Handler(this);
		groups = new LinkedList<Group>();
		adapter = new GroupAdapter(groups, this);
		findViewById(R.id.actionbar_back).setOnClickListener(new SearchMomGroupCloseListener(this));
		((TextView) findViewById(R.id.actionbar_title)).setText("搜索群结果");
		listView = (PullToRefreshListView) findViewById(R.id.list);
		listView.setAdapter(adapter);
		emptyView = View.inflate(this, R.layout.layout_mom_group_empty, null);
		addGroupButton = (ImageView) emptyView.findViewById(R.id.iv_add_group);
		addGroupButton.setOnClickListener(this);
		listView.setOnItemClickListener(new SearchMomGroupItemClickListener(this));
		// Asks for page "0" with the key. This is the only page request in the class.
		groupRequester.searchGroup(handler, key, "0");
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_add_group:
		case R.id.actionbar_add_group:
			// Both the empty view's button and the action bar's add button open creation with
			// request code 0.
			startActivityForResult(new Intent(this, CreateMomGroupActivity.class), 0);
			break;
		}
	}
}
