/*
 * Shows the ranked topic list from ApiClient.loadTopicRank, first with level 16 from onCreate and
 * again with level 18 on pull-to-refresh. Each reply (what 37) replaces the whole list whatever
 * its level, so the list is not paged and reaching its end does nothing. Tapping a topic opens
 * TopicDetialActivity for it.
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
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.welnetix.R;
import com.welnetix.adapter.TopicCountAdapter;
import com.welnetix.api.ApiClient;
import com.welnetix.bean.Topic;

import java.util.LinkedList;

public class TopicListActivity extends Activity implements Callback,OnClickListener,OnItemClickListener,
PullToRefreshBase.OnRefreshListener<ListView>,com.handmark.pulltorefresh.library.PullToRefreshBase.OnLastItemVisibleListener{
	private ImageView backButton;
	private TextView titleView;
	private LinkedList<Topic> topics;
	private Handler handler;
	private TopicCountAdapter topicAdapter;
	private View footerView;
	private ApiClient dataLoader;
	private PullToRefreshListView pullListView;
	private ListView listView;
	@Override
	protected void onResume() {
		super.onResume();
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
	public boolean handleMessage(Message msg) {
		switch (msg.what) {
		case 37:
			listView.removeFooterView(footerView);
			int action=msg.arg1;
			// This local shadows the field; this.topics is the list the adapter shows.
			LinkedList<Topic> topics=(LinkedList<Topic>) msg.obj;
			// Clearing before adding makes each reply a full replacement; only a refresh reply
			// (arg1 18) also stops the animation.
			this.topics.clear();
			this.topics.addAll(topics);
			this.topicAdapter.notifyDataSetChanged();
			if(action==18){
				pullListView.onRefreshComplete();
			}
			break;

		default:
			break;
		}
		return false;
	}

	@Override
	public final void onRefresh(PullToRefreshBase<ListView> refreshView) {
		this.dataLoader.loadTopicRank(18, this.handler);
	}

	@Override
	public final void onLastItemVisible() {
	}
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		Topic topic=(Topic) parent.getItemAtPosition(position);
		// The loading footer holds no topic.
		if(topic==null)
			return;
		Intent intent=new Intent(TopicListActivity.this,TopicDetialActivity.class);
		// These keys match what TopicDetialActivity reads in onCreate.
		intent.putExtra("topicId", topic.getId());
		intent.putExtra("topicName", topic.getName());
		startActivity(intent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_topic);
		topics=new LinkedList<Topic>();
		dataLoader=new ApiClient(this);
		this.topicAdapter=new TopicCountAdapter(this, topics);
		handler=new Handler(this);
		backButton=(ImageView) findViewById(R.id.actionbar_back);
		titleView=(TextView) findViewById(R.id.actionbar_title);
		// Fixed title, since no extra sets it on this screen.
		titleView.setText("话题");
		pullListView=(PullToRefreshListView) findViewById(R.id.lv_topic);
		listView=pullListView.getRefreshableView();
		footerView=View.inflate(this, R.layout.layout_listview_footer, null);
		// The footer shows loading until the first reply removes it, and it is not added again
		// here.
		listView.addFooterView(footerView);
		pullListView.setAdapter(topicAdapter);
		backButton.setOnClickListener(this);
		pullListView.setOnItemClickListener(this);
		pullListView.setOnItemClickListener(this);
		pullListView.setOnRefreshListener(this);
		pullListView.setOnLastItemVisibleListener(this);
		// Level 16 marks the first load, so its reply leaves the refresh animation alone.
		dataLoader.loadTopicRank(16, handler);
	}
}
