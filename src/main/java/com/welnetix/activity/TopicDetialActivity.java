/*
 * Shows the feeds of one topic and also drives a photo flow for posting to it. Feed loads go
 * through requestFeeds, which picks FeedStore's cache or ApiClient by level: 16 for the first load
 * on each onResume, 18 for refresh, 17 for load more. Network replies reach handleMessage as what
 * 83 or 88 and are merged by updateFeeds. The photo flow chains onActivityResult request codes:
 * camera 20 or gallery 21, then crop 18 or 19, then RecordActivity 22 or 23, then EditFeedActivity
 * 24.
 */
package com.welnetix.activity;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Handler.Callback;
import android.os.Message;
import android.provider.MediaStore;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.local.store.db.FeedStore;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnLastItemVisibleListener;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.welnetix.CommonUtils;
import com.welnetix.GloabContext;
import com.welnetix.R;
import com.welnetix.adapter.FeedPublishAdapter;
import com.welnetix.api.ApiClient;
import com.welnetix.bean.EditTopic;
import com.welnetix.bean.Feed;
import com.welnetix.image.CropImage;

import java.util.LinkedList;

public class TopicDetialActivity extends Activity implements Callback,OnClickListener,OnItemClickListener,
OnLastItemVisibleListener,PullToRefreshBase.OnRefreshListener<ListView>{
	private ImageView backButton;
	private FeedPublishAdapter feedAdapter;
	private TextView titleView;
	private ApiClient dataLoader;
	private Handler handler;
	private PullToRefreshListView pullListView;
	private LinkedList<Feed> feeds;
	private ListView listView;
	private View footerView;
	private String topicId;
	private boolean noMoreData;
	private GloabContext globalContext;
	private String topicName;
	/**
	 * Output URI of a camera opened by a retry; kept in the saved state so it survives the screen
	 * being recreated.
	 */
	private Uri imageUri;
	private FeedStore feedStore;
	/**
	 * One fixed file: each cropped bitmap overwrites it before RecordActivity reads it.
	 */
	private final String tempImagePath = Environment.getExternalStorageDirectory() + "/momting/TEMP_FEED_IMAGE.jpg";
	@Override
	public final void onRefresh(PullToRefreshBase<ListView> refreshView) {
		this.requestFeeds("0", 18);
	}
	@Override
	public final void onLastItemVisible() {
		if(!noMoreData){
			// As in StoryListActivity, position count - 2 is read as the last feed, and a null
			// there sends nothing.
			Feed feed = (Feed) this.listView.getItemAtPosition(this.listView.getCount() - 2);
			if (feed != null) {
				listView.addFooterView(footerView);
				requestFeeds(feed.getFeedid(),17);
			}
		}
	}
	@Override
	public boolean handleMessage(Message msg) {
		int level=msg.arg1;
		LinkedList<Feed> feedsList;
		switch (msg.what) {
		case 83://加载成功
			listView.removeFooterView(footerView);
			feedsList=(LinkedList<Feed>) msg.obj;
			this.updateFeeds(level,feedsList);
			break;
		case 88:
			// Only a refresh has an animation to stop; a failed load-more sets noMoreData, so
			// later end-of-list calls send nothing.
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
	private void updateFeeds(int level,
			LinkedList<Feed> feedsList) {
		// Fall-through merge: 18 stops the animation, 18 and 16 replace the list, and 17 only
		// appends.
		switch (level) {
		case 18://加载最新数据
			pullListView.onRefreshComplete();
		case 16:
		this.feeds.clear();
		case 17://加载数据
		this.feeds.addAll(feedsList);
		this.feedAdapter.notifyDataSetChanged();
		break;
		}
	}
	/**
	 * Level 16 shows cached feeds when FeedStore holds any for the topic and only otherwise asks
	 * the network. Level 18 asks the network whenever it is up, and 17 needs it. Cached results go
	 * straight to updateFeeds without the handler.
	 */
	private void requestFeeds(String feedid ,int level) {
		LinkedList<Feed> feedsList;
		if(level==16){
			if(feedStore.countCachedFeeds(topicId)>0){
				this.updateFeeds(level, feedStore.getCachedFeeds(topicId));
			}else if(this.globalContext.isNetworkAvailable()){
				this.dataLoader.loadTopicDetails(this.topicId, feedid, level, this.handler,null);
			}else{
				Toast.makeText(this, "网络没有连接,请检查网络", Toast.LENGTH_SHORT).show();
			}
		}else if(level==18){
			if(globalContext.isNetworkAvailable()){
				dataLoader.loadTopicDetails(this.topicId, feedid, level, this.handler,null);
			}else{
				feedsList=feedStore.getCachedFeeds(topicId);
				// An offline refresh falls back to the cache, and level 18 also stops the refresh
				// animation there.
				this.updateFeeds(level,feedsList);
				Toast.makeText(this, "网络没有连接,请检查网络", Toast.LENGTH_SHORT).show();
			}
		}else if(level==17){
			if(globalContext.isNetworkAvailable()){
				dataLoader.loadTopicDetails(this.topicId, feedid, level, this.handler,null);
			}else{
				// No reply will come to remove the footer that onLastItemVisible added, so it is
				// removed here.
				listView.removeFooterView(footerView);
				Toast.makeText(this, "网络没有连接,请检查网络", Toast.LENGTH_SHORT).show();
			}
		}
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		Bundle bundle=null;
		if(resultCode==RESULT_OK){//相机或者相册成功获取到图片之后进行裁剪
		switch (requestCode) {
		case 18:
			Intent cameraRecordIntent= new Intent(this, RecordActivity.class);
			// Request 18 is the crop of a camera photo. The crop returns its bitmap in the "data"
			// extra, which is saved to tempImagePath for RecordActivity.
			Bitmap cameraImage=data.getParcelableExtra("data");
			CommonUtils.saveBitmap(cameraImage, tempImagePath);
			cameraRecordIntent.putExtra("image_path", tempImagePath);
			startActivityForResult(cameraRecordIntent, 22);
			break;
		case 21://相册
			Intent intent = new Intent(this,CropImage.class);
			intent.putExtra("aspectX", 1);
			intent.putExtra("aspectY", 1);
			intent.putExtra("outputX", 400);
			intent.putExtra("outputY", 400);
			intent.putExtra("scale", true);
			// The picked image's URI becomes the crop input, cut square to 400 by 400.
			intent.setDataAndType(data.getData(), "image/jpeg");
			startActivityForResult(intent, 19);  
			break;
		case 19:
			Intent galleryRecordIntent= new Intent(this, RecordActivity.class);
			Bitmap galleryImage=data.getParcelableExtra("data");
			CommonUtils.saveBitmap(galleryImage, tempImagePath);
			galleryRecordIntent.putExtra("image_path", tempImagePath);
			startActivityForResult(galleryRecordIntent, 23);
			break;
		case 20://相机
			Intent cameraCropIntent = new Intent(this,CropImage.class);
			cameraCropIntent.putExtra("aspectX", 1);
			cameraCropIntent.putExtra("aspectY", 1);
			cameraCropIntent.putExtra("outputX", 400);
			cameraCropIntent.putExtra("outputY", 400);
			cameraCropIntent.putExtra("scale", true);
			// A retried camera wrote to imageUri; the first one to the URI held by feedAdapter.
			cameraCropIntent.setData(imageUri != null ? imageUri : feedAdapter.getPhotoUri());
			// Cleared after use, so a later first capture reads feedAdapter's URI again.
			imageUri = null;
			startActivityForResult(cameraCropIntent, 18);  
			break;
		case 22:
		case 23:
			// Both record results carry their extras on to the editor, together with the topic
			// name.
			bundle = data.getExtras();
			Intent editIntent=new Intent(this,EditFeedActivity.class);
			editIntent.putExtras(bundle);
			EditTopic topic=new EditTopic();
			topic.setName(topicName);
			editIntent.putExtra("topic", topic);
			startActivityForResult(editIntent, 24);
			break;
		}
		}else if (resultCode == 16) {
			Intent recordIntent = new Intent(this, RecordActivity.class);
			recordIntent.putExtra("image_path", tempImagePath);
			startActivityForResult(recordIntent, 23);
			
		}else if(resultCode!=17){
			switch (requestCode) {
			case 18:
			case 22:
				// An empty MediaStore row gives the camera a URI to write to; a null insert opens
				// nothing.
				imageUri = getContentResolver().insert(
						MediaStore.Images.Media.EXTERNAL_CONTENT_URI,new ContentValues());
				if(imageUri!=null){
					Intent cameraIntent = new Intent(
					MediaStore.ACTION_IMAGE_CAPTURE);
					cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
					startActivityForResult(cameraIntent, 20);
				}
				break;
			case 19:
			case 23:
				Intent pickIntent=new Intent(Intent.ACTION_PICK,null);
				pickIntent.setType("image/*");
				startActivityForResult(pickIntent,21);
				break;
			default:
				break;
			}
		}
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
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// The system may recreate this screen while the camera is open; the restored URI is read
		// first, as a retried camera's is.
		outState.putParcelable("imageUri", imageUri != null ? imageUri : feedAdapter.getPhotoUri());
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Restores the camera URI saved in onSaveInstanceState.
		if (savedInstanceState != null)
			imageUri = savedInstanceState.getParcelable("imageUri");
		setContentView(R.layout.activity_hot_feed);
		new ApiClient(this);
		feeds=new LinkedList<Feed>();
		globalContext=(GloabContext)getApplication();
		Intent intent=getIntent();
		topicId=intent.getStringExtra("topicId");
		dataLoader=new ApiClient(this);
		topicName=intent.getStringExtra("topicName");
		handler=new Handler(this);
		feedStore=new FeedStore(this);
		this.feedAdapter=new FeedPublishAdapter(this, feeds);
		backButton=(ImageView) findViewById(R.id.actionbar_back);
		titleView=(TextView) findViewById(R.id.actionbar_title);
		if(topicName!=null){
			titleView.setText(topicName);
		}
		pullListView=(PullToRefreshListView) findViewById(R.id.list);
		pullListView.setAdapter(feedAdapter);
		backButton.setOnClickListener(this);
		pullListView.setOnRefreshListener(this);
		pullListView.setOnItemClickListener(this);
		pullListView.setOnLastItemVisibleListener(this);
		listView=pullListView.getRefreshableView();
		footerView=View.inflate(this, R.layout.layout_listview_footer, null);
		listView.addFooterView(footerView);
		pullListView.setAdapter(feedAdapter);
	}
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		
	}
	@Override
	protected void onResume() {
		super.onResume();
		// Runs on every return to the screen, so after posting the list reloads, from the cache
		// when it holds any feeds for the topic.
		requestFeeds("0", 16);
	}
}
