/*
 * Shows a paged list of join requests loaded through GroupApi, which answers by posting messages
 * to a Handler whose callback is this activity. onCreate wires the list, footer and adapter, then
 * asks for the first page with cursor "0". handleMessage appends each page to the shared requests
 * list and removes the loading footer, and onLastItemVisible re-adds the footer and asks for the
 * page after the last shown request. The loadedAll flag ends paging, and the clear button's reply
 * empties the list.
 */
package com.welnetix.activity;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnLastItemVisibleListener;
import com.welnetix.R;
import com.welnetix.adapter.RequestAdapter;
import com.welnetix.api.GroupApi;
import com.welnetix.bean.RequestInfo;

import java.util.LinkedList;

public class AddJoinActivity extends Activity implements Handler.Callback,
		View.OnClickListener, OnLastItemVisibleListener {

	private PullToRefreshListView pullListView;
	private ListView listView;
	private Handler handler;
	private RequestAdapter adapter;
	private LinkedList<RequestInfo> requests;
	private View footerView;
	private GroupApi requestHelper;
	/**
	 * Set by a short page or an arg1 of 1 reply; nothing in this class resets it, so once true no
	 * later scroll sends a request.
	 */
	private boolean loadedAll;
	private ImageView backView;
	private ImageView clearAllView;

	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_agree_join);

		requests = new LinkedList<RequestInfo>();
		adapter = new RequestAdapter(requests, this);

		requestHelper = new GroupApi();

		handler = new Handler(this);

		backView = (ImageView) findViewById(R.id.actionbar_back);
		pullListView = (PullToRefreshListView) findViewById(R.id.list);

		listView = pullListView.getRefreshableView();
		footerView = View.inflate(this, R.layout.layout_listview_footer, null);
		// The footer is added before the adapter is set, because older Android releases reject
		// addFooterView after setAdapter.
		listView.addFooterView(footerView);
		pullListView.setAdapter(adapter);

		clearAllView = (ImageView) findViewById(R.id.iv_clear_all);

		clearAllView.setOnClickListener(this);

		pullListView.setOnLastItemVisibleListener(this);

		backView.setOnClickListener(this);

		requestHelper.getJoinMember(handler, "0");
	}

	@Override
	public boolean handleMessage(final Message msg) {
		switch (msg.what) {
		case R.string.get_join_member:
			if (msg.arg1 == 0) {
				// The footer goes in both reply branches, so it never stays after a reply.
				listView.removeFooterView(footerView);
				@SuppressWarnings("unchecked")
				LinkedList<RequestInfo> notes = (LinkedList<RequestInfo>) msg.obj;
				// A page shorter than 20 is taken as the last one, which stops further paging in
				// onLastItemVisible.
				if (notes.size() < 20) {
					loadedAll = true;
				}
				requests.addAll(notes);
				adapter.notifyDataSetChanged();
			} else if (msg.arg1 == 1) {
				listView.removeFooterView(footerView);
				loadedAll = true;
			}
			break;
		case R.string.clear_message:
			requests.clear();
			adapter.notifyDataSetChanged();
			break;
		}
		// Returning false also lets the Handler run its own handleMessage.
		return false;
	}

	@Override
	public void onClick(final View v) {
		switch (v.getId()) {
		case R.id.actionbar_back:
			finish();
			break;
		case R.id.iv_clear_all:
			requestHelper.clearMessage(handler, "member");
			break;
		}

	}

	/** 列表滑到底部时加载下一页 */
	@Override
	public final void onLastItemVisible() {
		if (!loadedAll) {
			// The position two from the end is read as the last request, and its id is the cursor
			// for the next page.
			RequestInfo info = (RequestInfo) listView
					.getItemAtPosition(listView.getCount() - 2);
			if (info != null) {
				// Shown while the next page loads, and removed again in handleMessage.
				listView.addFooterView(footerView);
				requestHelper.getJoinMember(handler, info.getId());
			}
		}
	}
}
