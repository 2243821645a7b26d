/*
 * Lists the feeds of the category named by the cid extra. It loads the first page on create,
 * replaces the list on pull-to-refresh and appends a page when the list end shows. Each ApiClient
 * request carries a level (16 first load, 18 refresh, 17 load more) that comes back in msg.arg1,
 * so handleMessage knows how to merge the reply; what 22 means success and 23 failure. Tapping a
 * feed opens its detail screen.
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

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnLastItemVisibleListener;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.welnetix.R;
import com.welnetix.adapter.StoryFeedAdapter;
import com.welnetix.api.ApiClient;
import com.welnetix.bean.Feed;

import java.util.ArrayList;
import java.util.LinkedList;

public class StoryListActivity extends Activity implements Callback,OnClickListener,
OnItemClickListener,OnLastItemVisibleListener,PullToRefreshBase.OnRefreshListener<ListView>{
	private ImageView backButton;
	private TextView titleView;
	private ApiClient dataLoader;
	private Handler handler;
	private PullToRefreshListView pullListView;
	private ArrayList<Feed> feeds;
	private StoryFeedAdapter adapter;
	private ListView listView;
	private View footerView;
	/**
	 * Set by a failed load-more and cleared only by a refresh.
	 */
	private boolean noMoreData;
	private String categoryId;
	private String categoryName;
	@Override
	public final void onRefresh(PullToRefreshBase<ListView> refreshView) {
		// Refresh restarts from cursor "0", so the newest feeds replace the list, and allows paging
		// again.
		noMoreData = false;
		this.dataLoader.loadChannelFeeds(categoryId, "0", 18, this.handler);
	}
	@Override
	public final void onLastItemVisible() {
		if(!noMoreData){
			// Position count - 2 is read as the last feed, one row before the end. Its id is the
			// cursor for the next page, and a null there sends nothing.
			Feed feed = (Feed) this.listView.getItemAtPosition(this.listView.getCount() - 2);
			if (feed != null) {
				// The footer shows loading until handleMessage removes it on either reply.
				listView.addFooterView(footerView);
				dataLoader.loadChannelFeeds(categoryId,feed.getFeedid(),17,handler);
			}
		}
	}
	@Override
	public boolean handleMessage(Message msg) {
		int level=msg.arg1;
		switch (msg.what) {
		case 22://加载成功
			listView.removeFooterView(footerView);
			LinkedList<Feed> feedsList=(LinkedList<Feed>) msg.obj;
			// Cases fall through: 18 stops the refresh animation, then 18 and 16 clear the list,
			// and all three append. E.g. a refresh returning 10 feeds leaves exactly those 10,
			// while a load-more adds 10 to the end.
			switch (level) {
			case 18://加载最新数据
				pullListView.onRefreshComplete();
			case 16:
			this.feeds.clear();
			case 17://加载数据
			feeds.addAll(feedsList);
			adapter.notifyDataSetChanged();
			break;
			}
			break;
		// On failure, only a refresh has an animation to stop. A failed load-more sets noMoreData,
		// so later end-of-list calls send nothing until a refresh.
		case 23:
			if(level==18){
				pullListView.onRefreshComplete();
			}else if(level==17){
				noMoreData=true;
			}
			listView.removeFooterView(footerView);
			break;
		default:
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

		default:
			break;
		}
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_follow);
		this.dataLoader=new ApiClient(this);
		handler=new Handler(this);
		feeds=new ArrayList<Feed>();
		Intent intent=getIntent();
		// cid picks the channel; a missing category_name leaves the layout's own title.
		categoryId=intent.getStringExtra("cid");
		categoryName=intent.getStringExtra("category_name");
		adapter=new StoryFeedAdapter(feeds,this);
		backButton=(ImageView) findViewById(R.id.actionbar_back);
		titleView=(TextView) findViewById(R.id.actionbar_title);
		if(categoryName!=null){
			titleView.setText(categoryName);
		}
		pullListView=(PullToRefreshListView) findViewById(R.id.lv_user);
		listView=pullListView.getRefreshableView();
		footerView=View.inflate(this, R.layout.layout_listview_footer, null);
		// The footer is added before the adapter is set, which older Android list views require,
		// and it shows during the first load.
		listView.addFooterView(footerView);
		pullListView.setAdapter(adapter);
		backButton.setOnClickListener(this);
		pullListView.setOnRefreshListener(this);
		pullListView.setOnItemClickListener(this);
		pullListView.setOnLastItemVisibleListener(this);
		dataLoader.loadChannelFeeds(categoryId, "0", 16, handler);
	}
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		Feed feed = (Feed) parent.getItemAtPosition(position);
		// The loading footer holds no feed.
		if (feed == null)
			return;
		Intent intent = new Intent(this, FeedDetialActivity.class);
		Bundle bundle = new Bundle();  
		// The feed travels as a Serializable under "feed".
		bundle.putSerializable("feed", feed);
		intent.putExtras(bundle);
		startActivity(intent);
	}
}
