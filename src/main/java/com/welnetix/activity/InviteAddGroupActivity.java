/*
 * Shows pending group invites in a pull-to-refresh list, with pages fetched through GroupApi and
 * delivered on the main thread to handleMessage. onCreate asks for the first page with cursor "0",
 * and onLastItemVisible asks for the next one while noMoreData is false. handleMessage appends
 * each page to inviteList, which the adapter reads. The footer view serves as a loading row: it is
 * added before each next-page request and removed when a page arrives.
 */
package com.welnetix.activity;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnLastItemVisibleListener;
import com.welnetix.R;
import com.welnetix.adapter.InviteGroupAdapter;
import com.welnetix.api.GroupApi;
import com.welnetix.bean.InviteJoinGroup;

import java.util.LinkedList;

/**
 * Loads pending group invites one page at a time, each added below the last. The invite id of the
 * last shown row is the cursor for the next page.
 */
public class InviteAddGroupActivity extends Activity implements
		Handler.Callback, OnLastItemVisibleListener {

	private GroupApi api;
	private PullToRefreshListView refreshListView;
	private LinkedList<InviteJoinGroup> inviteList;
	private InviteGroupAdapter adapter;
	private Handler handler;
	private ListView listView;
	private boolean noMoreData;
	private View footerView;

	@Override
	public boolean handleMessage(Message msg) {
		switch (msg.what) {
		case R.string.get_invite_list:
			if (msg.arg1 == 0) {
				LinkedList<InviteJoinGroup> invites = (LinkedList<InviteJoinGroup>) msg.obj;
				listView.removeFooterView(footerView);
				// A page shorter than 20 rows is treated as the last, so a reply of 7 invites sets
				// noMoreData and later scrolls to the end send no request.
				if (invites.size() < 20) {
					noMoreData = true;
				}
				inviteList.addAll(invites);
				adapter.notifyDataSetChanged();
			}else if(msg.arg1 == 1){
				noMoreData = true;
			}
			break;

		default:
			break;
		}
		return false;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_invite_add_group);

		inviteList = new LinkedList<InviteJoinGroup>();
		handler = new Handler(this);
		adapter = new InviteGroupAdapter(inviteList, this);
		api = new GroupApi();

		findViewById(R.id.actionbar_back).setOnClickListener(
				new CloseClickListener(this));
		refreshListView = (PullToRefreshListView) findViewById(R.id.list);
		listView = refreshListView.getRefreshableView();
		footerView = View.inflate(this, R.layout.layout_listview_footer, null);
		listView.addFooterView(footerView);
		refreshListView.setAdapter(adapter);
		refreshListView.setOnLastItemVisibleListener(this);

		api.getInviteList(handler, "0");
	}

	@Override
	public final void onLastItemVisible() {
		if (!noMoreData) {
			// getCount counts header and footer rows as well as adapter items, so the position is
			// taken two back from the end rather than one.
			InviteJoinGroup lastInvite = (InviteJoinGroup) listView
					.getItemAtPosition(listView.getCount() - 2);
			// When that position holds no invite object, no request is sent and the footer is not
			// added again.
			if (lastInvite != null) {
				// Shown as a loading row until handleMessage removes it on a successful reply.
				listView.addFooterView(footerView);
				api.getInviteList(handler, lastInvite.getInvite_id());
			}
		}
	}

}
