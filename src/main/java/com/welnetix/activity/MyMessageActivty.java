/*
 * Shows the user's messages with paging. The first page is requested with code 16 and id "0".
 * Later pages use code 17 and the last shown message's id whenever the last item becomes visible.
 * Results return to handleMessage as what 6 (a page) or 7 (no more data). A footer view marks a
 * load in progress and is removed when either answer arrives. Tapping a message opens the feed
 * detail for that message's feed id.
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
import com.welnetix.R;
import com.welnetix.adapter.MessageAdapter;
import com.welnetix.api.MessageListApi;
import com.welnetix.bean.AppMessage;
import com.welnetix.bean.Feed;

import java.util.ArrayList;

public class MyMessageActivty extends Activity  implements android.os.Handler.Callback, View.OnClickListener,AdapterView.OnItemClickListener,com.handmark.pulltorefresh.library.PullToRefreshBase.OnLastItemVisibleListener{
	private PullToRefreshListView listView;
	private ImageView backButton;
	private TextView  titleView;
	private ArrayList<AppMessage> messages;
	private MessageAdapter adapter;
	private Handler handler;
	private MessageListApi messageService;
	private ListView innerListView;
	private View footerView;
	/**
	 * Once set by message 7 it stays true, and onLastItemVisible requests no more pages for the life of the
	 * activity.
	 */
	private boolean noMoreData;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_mymessage);
		
		// This is the same list instance MessageAdapter was given. It is changed in place in
		// handleMessage.
		messages = new ArrayList<AppMessage>();
		adapter = new MessageAdapter(this, messages);
		handler = new Handler(this);
		messageService = new MessageListApi();
		listView = (PullToRefreshListView)findViewById(R.id.lv_my_message);
		listView.setAdapter(adapter);
		innerListView = listView.getRefreshableView();
		footerView = View.inflate(this,
				R.layout.layout_listview_footer, null);
		// The footer is added at once so it shows during the first load. handleMessage removes it.
		innerListView.addFooterView(footerView);
		backButton = (ImageView) findViewById(R.id.actionbar_back);
		titleView = (TextView) findViewById(R.id.actionbar_title);
		titleView.setText("消息");
		backButton.setOnClickListener(this);
	
		
		listView.setOnItemClickListener(this);
		listView.setOnLastItemVisibleListener(this);
		
		// 16: refresh, 17: load more
		messageService.loadMessageList(16, "0", handler);
		
	}

	@Override
	protected void onResume() {
		super.onResume();
	}



	@Override
	public final void onLastItemVisible() {
		if(!noMoreData){
			// Takes the item at count-2 of the inner list as the last message. If that position
			// holds no message (null), no page is requested.
			AppMessage lastMessage = (AppMessage) innerListView.getItemAtPosition(innerListView.getCount()-2);

			if(lastMessage != null)
			{
				// The footer is added back as the loading indicator before the request. Both
				// handler answers remove it.
				innerListView.addFooterView(footerView);
				// The next page is anchored on the last shown message's id.
				messageService.loadMessageList(17, lastMessage.getId(), handler);
			}	
		}
		


	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		AppMessage message = (AppMessage) parent.getItemAtPosition(position);
		// The loading footer holds no message.
		if (message == null)
			return;
		// The detail screen receives a Feed in which only the feed id is set.
		Intent intent = new Intent(this, FeedDetialActivity.class);
		Bundle bundle = new Bundle();
		Feed feed = new Feed();
		feed.setFeedid(message.getFeed_id());
		bundle.putSerializable("feed", feed);
		intent.putExtras(bundle);
		this.startActivity(intent);
		
	}

	@Override
	public void onClick(View v) {
		
		switch (v.getId()) {
		case R.id.actionbar_back:
			this.finish();
			break;

		default:
			break;
		}
	
	}

	@Override
	public boolean handleMessage(Message msg) {
		// For what 6, arg1 echoes the request code. Code 16 clears the list and falls through to
		// append, so a refresh replaces the list. Code 17 only appends. Any other arg1 leaves the
		// list unchanged, but the footer is still removed.
		switch(msg.what)
		{
		case 6:
			@SuppressWarnings("unchecked")
			ArrayList<AppMessage> loadedMessages = (ArrayList<AppMessage>) msg.obj;
			switch(msg.arg1)
			{
				case 16:
				messages.clear();
				case 17:
				messages.addAll(loadedMessages);
				adapter.notifyDataSetChanged();
				break;
				
			}
			innerListView.removeFooterView(footerView);
			break;
			
		case 7:
			noMoreData = true;
			innerListView.removeFooterView(footerView);
			break;
			
		default:
			break;
		}
		return false;
	}

}
