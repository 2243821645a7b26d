/*
 * Shows the main feed in a pull-to-refresh list with three load modes that pass through loadFeeds,
 * ApiClient, the Handler and updateFeeds: 16 for the initial cache-first load, 17 to append older
 * feeds when the end of the list is reached, and 18 to refresh from the network. A footer view
 * shows while a request runs, and handleMessage removes it on both success and failure replies.
 * noMore stops paging once a page request fails, and the adapter's audio player is stopped on
 * refresh and on pause.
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
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ListView;
import android.widget.Toast;

import com.local.store.db.FeedStore;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnLastItemVisibleListener;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.welnetix.CachedAudioPlayer;
import com.welnetix.GloabContext;
import com.welnetix.R;
import com.welnetix.adapter.FeedAdapter;
import com.welnetix.api.ApiClient;
import com.welnetix.bean.Feed;

import java.util.LinkedList;

public class IndexFeedsActivity extends Activity implements Callback,
		OnClickListener, OnItemClickListener, OnLastItemVisibleListener, PullToRefreshBase.OnRefreshListener<ListView> {
	private LinkedList<Feed> feeds;
	private ApiClient feedApi;
	private com.nostra13.universalimageloader.core.ImageLoader imageLoader;
	private DisplayImageOptions displayOptions;
	private Handler handler;
	private FeedAdapter adapter;
	private PullToRefreshListView listView;
	/**
	 * Set when a load-more request fails, so onLastItemVisible stops asking; it is cleared on
	 * refresh and on resume.
	 */
	private boolean noMore;
	private FeedStore feedCache;
	private ListView innerListView;
	private View footerView;
	private GloabContext context;

	private void updateFeeds(int mode, LinkedList<Feed> fs) {
		// Fall-through chain: 18 ends the pull, 18 and 16 clear the list, and all three append the
		// new feeds, so 17 only adds to the end.
		switch (mode) {
		case 18:
			listView.onRefreshComplete();
		case 16:
			feeds.clear();
		case 17:
			feeds.addAll(fs);
			adapter.notifyDataSetChanged();
			break;
		}
	}

	private void loadFeeds(String feedId, int mode) {
		if (mode == 16) {
			// A non-empty cache is shown at once, without a network call.
			if(feedCache.countIndexFeeds()>0) {
				innerListView.removeFooterView(footerView);
				updateFeeds(mode, feedCache.getIndexFeeds());
			} else {
				if(context.isNetworkAvailable()) {
					feedApi.loadIndexFeeds(feedId, mode, handler);
				} else {
					innerListView.removeFooterView(footerView);
					Toast.makeText(this, "网络没有连接,请检查网络", Toast.LENGTH_SHORT).show();
				}
			}
		} else if (mode == 18) {
			noMore = false;
			// Stops audio from the current rows before they are replaced.
			releaseAdapter();
			if(context.isNetworkAvailable()) {
				feedCache.clearIndexFeeds();
				feedApi.loadIndexFeeds(feedId, mode, handler);
			}else {
				updateFeeds(mode, feedCache.getIndexFeeds());
				Toast.makeText(this,"网络没有连接,请检查网络", Toast.LENGTH_SHORT).show();
			}
		} else if (mode == 17) {
			if(context.isNetworkAvailable()) {
				feedApi.loadIndexFeeds(feedId, mode, handler);
			}else {
				innerListView.removeFooterView(footerView);
				Toast.makeText(this, "网络没有连接,请检查网络", Toast.LENGTH_SHORT).show();
			}
		}
	}
	
	private void releaseAdapter() {
		CachedAudioPlayer player = adapter.getPlayer();
		if(player != null) {
			player.stopAndCancel();
		}
	}

	@Override
	public final void onRefresh(PullToRefreshBase<ListView> refreshView) {
		loadFeeds("0", 18);
	}

	@Override
	public final void onLastItemVisible() {
		// 滚动到底部
		if (!noMore) {
			// When the footer ends the list, getCount() - 2 is the last loaded feed, and its id is
			// the paging cursor. Example: 20 feeds plus the footer give 21 entries and index 19. A
			// null here skips paging.
			Feed feed = (Feed) innerListView.getItemAtPosition(innerListView.getCount() - 2);
			if (feed != null) {
				// The footer shows while the next page loads, and handleMessage removes it.
				innerListView.addFooterView(footerView);
				loadFeeds(feed.getFeedid(), 17);
			}
		}
	}

	@SuppressWarnings("unchecked")
	@Override
	public boolean handleMessage(Message msg) {
		// arg1 is read as the load mode the request was made with.
		int mode = msg.arg1;
		switch (msg.what) {
		case 22:
			innerListView.removeFooterView(footerView);
			updateFeeds(mode, (LinkedList<Feed>) msg.obj);
			break;
		case 23:
			// A failed refresh ends the pull; a failed load-more sets noMore, so later hits at the
			// bottom send no request.
			if (mode == 18) {
				listView.onRefreshComplete();
			} else if(mode == 17){
				noMore = true;
			}
			innerListView.removeFooterView(footerView);
			break;
		}
		return false;
	}

	@Override
	public void onClick(View v) {

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Keeps the screen on while this window is visible.
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
				WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		setContentView(R.layout.activity_index_feeds);
		feedApi = new ApiClient(this);
		feeds = new LinkedList<Feed>();
		handler = new Handler(this);
		imageLoader = com.nostra13.universalimageloader.core.ImageLoader.getInstance();
		// Images are cached in memory and on disk and drawn with rounded corners of radius 10.
		displayOptions = new com.nostra13.universalimageloader.core.DisplayImageOptions.Builder().cacheInMemory().cacheOnDisc()
				.displayer(new com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer(10)).build();
		adapter = new FeedAdapter(this, feeds, imageLoader, displayOptions);
		context = (GloabContext)this.getApplication();
		feedCache = new FeedStore(this);
		listView = (PullToRefreshListView) findViewById(R.id.index_feeds);
		innerListView = listView.getRefreshableView();
		footerView = View.inflate(this, R.layout.layout_listview_footer, null);
		innerListView.addFooterView(footerView);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(this);
		listView.setOnRefreshListener(this);
		listView.setOnLastItemVisibleListener(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		noMore = false;
		loadFeeds("0", 16);
		// A feed left in the global context is shown at the top once, then cleared so that the
		// next resume does not add it again.
		Feed feed = context.getFeed();
		if (feed != null) {
			feeds.addFirst(feed);
			context.setFeed(null);
			adapter.notifyDataSetChanged();
		}
	}

	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
		Feed feed = (Feed) arg0.getItemAtPosition(arg2);
		// The loading footer holds no feed.
		if (feed == null)
			return;
		Intent intent = new Intent(this, FeedDetialActivity.class);
		Bundle bundle = new Bundle();
		bundle.putSerializable("feed", feed);
		intent.putExtras(bundle);
		startActivity(intent);
	}
	
	
	@Override
	protected void onPause() {
		super.onPause();
		// Stops the adapter's audio when the screen leaves the foreground.
		releaseAdapter();
	}
}
