/*
 * Fetches a list of recommended apps through GroupApi and shows it in a pull-to-refresh list. The
 * request goes out at the end of onCreate with this activity's Handler. The reply comes back to
 * handleMessage on the main thread, which either refills the LinkedList behind the adapter or
 * attaches an empty view.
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
import com.welnetix.adapter.RecommendAppAdapter;
import com.welnetix.api.GroupApi;
import com.welnetix.bean.RecommandApp;

import java.util.Collection;
import java.util.LinkedList;

public class RecommandAppListActivity extends Activity implements Callback, OnClickListener {
	private GroupApi groupRequester;
	private Handler handler;
	private PullToRefreshListView listView;
	/**
	 * The adapter holds this same list. It is only changed in place and is assigned once in
	 * onCreate, so the adapter always reads the current contents.
	 */
	private LinkedList<RecommandApp> apps;
	private RecommendAppAdapter adapter;
	private View emptyView;
	private ImageView emptyAddButton;

	@Override
	public boolean handleMessage(Message msg) {
		switch (msg.what) {
		case R.string.recommand_app:
			// An arg1 of 0 marks a reply that carries data. The list is cleared before adding, so
			// a repeated reply replaces the entries instead of appending duplicates.
			if (msg.arg1 == 0) {
				apps.clear();
				apps.addAll((Collection<RecommandApp>) msg.obj);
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
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_search_group);
		groupRequester = new GroupApi();
		handler = new Handler(this);
		apps = new LinkedList<RecommandApp>();
		adapter = new RecommendAppAdapter(apps, this);
		findViewById(R.id.actionbar_back).setOnClickListener(new RecommandAppListCloseListener(this));
		((TextView) findViewById(R.id.actionbar_title)).setText("推荐应用");
		listView = (PullToRefreshListView) findViewById(R.id.list);
		listView.setAdapter(adapter);
		emptyView = View.inflate(this, R.layout.layout_mom_group_empty, null);
		emptyAddButton = (ImageView) emptyView.findViewById(R.id.iv_add_group);
		emptyAddButton.setOnClickListener(this);
		listView.setOnItemClickListener(new RecommandAppItemClickListener(this));
		// Sent last, after the adapter and listeners are attached, so the reply finds the list
		// ready to fill.
		groupRequester.recommendApp(handler);
	}

	@Override
	public void onClick(View v) {
	}
}
