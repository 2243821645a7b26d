/*
 * Lists feeds matching the key extra, with paging and pull-to-refresh, all through
 * ApiClient.searchFeeds. Each request carries a page cursor and a type: 16 for the first page, 17
 * for the next page keyed by the last feed's id, and 18 for a refresh. handleMessage reads the
 * type back from arg1. A loading footer is attached while a page is pending and removed by every
 * reply. noMore stops paging once a next-page request comes back empty, until a refresh clears it.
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
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.welnetix.R;
import com.welnetix.adapter.StoryFeedAdapter;
import com.welnetix.api.ApiClient;
import com.welnetix.bean.Feed;

import java.util.ArrayList;
import java.util.LinkedList;

public class SearchStoryListActivity extends Activity implements Callback, OnClickListener, OnItemClickListener,
		com.handmark.pulltorefresh.library.PullToRefreshBase.OnLastItemVisibleListener, com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener<ListView> {

	private ApiClient searchRequester;
	private Handler handler;
	private PullToRefreshListView refreshList;
	private ListView listView;
	private ArrayList<Feed> feeds;
	private StoryFeedAdapter feedAdapter;
	private View footerView;
	private ImageView backView;
	private TextView titleView;
	private String keyword;
	/**
	 * Set only by an empty type 17 reply and cleared only by onRefresh.
	 */
	private boolean noMore;

	@Override
	public boolean handleMessage(Message msg) {
		int type = msg.arg1;
		LinkedList<Feed> feeds;
		switch (msg.what) {
		case 22:
			// The footer comes off first, before the list changes, on every data reply.
			listView.removeFooterView(footerView);
			feeds = (LinkedList<Feed>) msg.obj;
			// Deliberate fall-through. 18 also calls refreshList.onRefreshComplete(), and 18 and 16 both clear the
			// list before appending. 17 only appends.
			switch (type) {
			case 18:
				refreshList.onRefreshComplete();
			case 16:
				this.feeds.clear();
			case 17:
				this.feeds.addAll(feeds);
				feedAdapter.notifyDataSetChanged();
			}
			break;
		case 23:
			// An empty reply to a type 17 request sets noMore, which stops onLastItemVisible from asking for
			// more.
			if (type == 18) {
				refreshList.onRefreshComplete();
			} else if (type == 17) {
				noMore = true;
			}
			listView.removeFooterView(footerView);
			break;

		// Reply 98 removes the footer, leaves any existing results in place and shows a toast
		// asking for a new search.
		case 98:
			listView.removeFooterView(footerView);
			Toast.makeText(this, "没有相关内容，请重新搜索", Toast.LENGTH_SHORT).show();
			break;
		}
		return false;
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
		searchRequester = new ApiClient(this);
		handler = new Handler(this);
		feeds = new ArrayList<Feed>();
		keyword = getIntent().getStringExtra("key");
		feedAdapter = new StoryFeedAdapter(feeds, this);
		backView = (ImageView) findViewById(R.id.actionbar_back);
		titleView = (TextView) findViewById(R.id.actionbar_title);
		// The title bar shows the searched keyword itself.
		titleView.setText(keyword);
		refreshList = (PullToRefreshListView) findViewById(R.id.lv_user);
		listView = refreshList.getRefreshableView();
		footerView = View.inflate(this, R.layout.layout_listview_footer, null);
		// The footer is added before setAdapter, the order older ListView versions need for
		// footers. It stays until the first reply.
		listView.addFooterView(footerView);
		refreshList.setAdapter(feedAdapter);
		backView.setOnClickListener(this);
		refreshList.setOnRefreshListener(this);
		refreshList.setOnItemClickListener(this);
		refreshList.setOnLastItemVisibleListener(this);
		// The first request uses cursor "0" and type 16, so its reply replaces the list.
		searchRequester.searchFeeds(keyword, "0", 16, handler);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Feed feed = (Feed) parent.getItemAtPosition(position);
		// The loading footer holds no feed.
		if (feed == null)
			return;
		Intent intent = new Intent(this, FeedDetialActivity.class);
		Bundle bundle = new Bundle();
		// The whole Feed object travels to the detail screen as a Serializable extra.
		bundle.putSerializable("feed", feed);
		intent.putExtras(bundle);
		startActivity(intent);
	}

	@Override
	public final void onRefresh(com.handmark.pulltorefresh.library.PullToRefreshBase<ListView> refreshView) {
		// Refresh asks for page "0" with type 18, so the reply replaces the whole list, and allows
		// paging again.
		noMore = false;
		searchRequester.searchFeeds(keyword, "0", 18, handler);
	}

	@Override
	public final void onLastItemVisible() {
		// Asks for the next page only while paging is still open and the item two from the end is
		// a feed, so an empty list sends nothing. The footer is shown again while the request is
		// out.
		if (!noMore && (Feed) listView.getItemAtPosition(listView.getCount() - 2) != null) {
			listView.addFooterView(footerView);
			// The cursor is the id of the last feed held, and the type 17 reply is appended after
			// it.
			searchRequester.searchFeeds(keyword, feeds.get(feeds.size() - 1).getFeedid(), 17, handler);
		}
	}

}
