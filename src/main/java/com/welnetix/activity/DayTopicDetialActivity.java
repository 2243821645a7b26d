/*
 * Shows one day topic, passed in as the "topic" extra, as a square cover image above a two-column
 * list of its feeds, which can be switched between latest and hot order. Every load goes through
 * ApiClient.loadTopicDetails with the shared handler. handleMessage fills the feeds list that the
 * adapter reads. The footer row marks a request in flight and is removed when a reply arrives,
 * while hotEnded and latestEnded stop paging from onLastItemVisible. The topic button starts a
 * photo chain run by onActivityResult: camera or gallery, then crop, then RecordActivity, then
 * EditFeedActivity, with photoUri kept across recreation.
 */
package com.welnetix.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnLastItemVisibleListener;
import com.loopj.android.image.SmartImageView;
import com.welnetix.CommonUtils;
import com.welnetix.R;
import com.welnetix.adapter.TwoColumnFeedAdapter;
import com.welnetix.api.ApiClient;
import com.welnetix.bean.DayTopic;
import com.welnetix.bean.EditTopic;
import com.welnetix.bean.Feed;
import com.welnetix.image.CropImage;

import java.util.ArrayList;
import java.util.LinkedList;

public class DayTopicDetialActivity extends Activity implements Handler.Callback,
		View.OnClickListener, AdapterView.OnItemClickListener, OnLastItemVisibleListener{
	private PullToRefreshListView pullListView;
	private ListView listView;
	private View footerView;

	private TwoColumnFeedAdapter adapter;
	private ArrayList<Feed> feeds;
	private Handler handler;
	private ApiClient api;

	private View headerView;
	private SmartImageView backgroundImage;
	private TextView titleView;
	private ImageView backButton;

	private LinearLayout topicButton;

	private TextView latestTab, hotTab;// 最新，最热切换
	Uri photoUri; // 临时相片的URI

	private DayTopic topic;
	private WindowManager windowManager;
	private int screenWidth;
	/**
	 * Set by message 88 so that onLastItemVisible stops asking for more pages. Both flags are reset whenever a
	 * tab reloads.
	 */
	private boolean hotEnded, latestEnded;
	/**
	 * Every cropped bitmap is written to this one file before RecordActivity gets its path, so
	 * each new crop overwrites the last.
	 */
	private final String  tempImagePath = Environment.getExternalStorageDirectory()+"/momting/TEMP_FEED_IMAGE.jpg";
	
	
	@Override
	protected void onResume() {
		super.onResume();
		// This runs on every return to the foreground, not only after onCreate, so the list
		// reloads from the first page, for example after the edit screen closes.
		loadLatest();
		hotEnded = false;
		latestEnded = false;
	}

	/**
	 * 加载最新数据
	 */
	private void loadLatest() {
		feeds.clear();
		// Removing before adding keeps exactly one footer even if an earlier load left one
		// attached.
		listView.removeFooterView(footerView);
		listView.addFooterView(footerView);
		// Cursor "0" with type 16 asks for the first page, and a type-16 reply clears the list
		// first. The null last argument gives latest order, where the hot tab passes "hot".
		api.loadTopicDetails(topic.getId(), "0", 16,
				handler, null);
		latestTab.setSelected(true);
		hotTab.setSelected(false);
		
		hotEnded = false;
		latestEnded = false;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The camera's output row, kept when the screen is recreated while the camera is in front.
		if (savedInstanceState != null)
			photoUri = savedInstanceState.getParcelable("photoUri");
		setContentView(R.layout.activity_day_topic_detial);
		api = new ApiClient(this);
		feeds = new ArrayList<Feed>();
		handler = new Handler(this);
		adapter = new TwoColumnFeedAdapter(this, feeds);

		// The caller must supply a DayTopic here, because its name, id and picture are read
		// without a null check.
		topic = (DayTopic) getIntent().getSerializableExtra("topic");
		windowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
		screenWidth = windowManager.getDefaultDisplay().getWidth();

		backButton = (ImageView) findViewById(R.id.actionbar_back);

		titleView = (TextView) findViewById(R.id.actionbar_title);
		titleView.setText(topic.getName());
		
		pullListView = (PullToRefreshListView) findViewById(R.id.list);
		
		listView = pullListView.getRefreshableView();

		headerView = View.inflate(this,
				R.layout.layout_daily_spank_detail_header, null);

		backgroundImage = (SmartImageView) headerView
				.findViewById(R.id.daily_spank_detail_background);
		// Width and height both equal the screen width, so a 720-pixel-wide display gets a 720 by
		// 720 cover.
		backgroundImage.setLayoutParams(new RelativeLayout.LayoutParams(
				screenWidth, screenWidth));
		backgroundImage.setImageUrl(topic.getPic());

		latestTab = (TextView) headerView.findViewById(R.id.latest);
		hotTab = (TextView) headerView.findViewById(R.id.hot);

		topicButton = (LinearLayout) headerView
				.findViewById(R.id.daily_spank_detail_topic_btn);

	
		// The footer is inflated here but only attached by the loaders, so it shows only while a
		// request is out.
		footerView = View.inflate(this, R.layout.layout_listview_footer, null);
		// The header must be added before setAdapter on older ListView versions, and it shifts
		// item positions by one.
		listView.addHeaderView(headerView);
		pullListView.setAdapter(adapter);

		backButton.setOnClickListener(this);
		pullListView.setOnItemClickListener(this);
		pullListView.setOnLastItemVisibleListener(this);
		
		hotTab.setOnClickListener(this);
		latestTab.setOnClickListener(this);
		topicButton.setOnClickListener(this);
	}

	@SuppressWarnings("unchecked")
	@Override
	public boolean handleMessage(Message msg) {
		switch (msg.what) {
		case 83:
			listView.removeFooterView(footerView);
			// arg1：16 重新加载，17 加载更多，18 下拉刷新
			int loadType = msg.arg1;
			LinkedList<Feed> newFeeds = (LinkedList<Feed>) msg.obj;
			// The cases fall through on purpose. 18 stops the refresh indicator and then, like 16,
			// clears the list before appending, while 17 only appends. A type-16 reply of 10 feeds
			// leaves exactly those 10, and a type-17 reply adds them after the ones already shown.
			switch (loadType) {
			case 18:
				pullListView.onRefreshComplete();
			case 16:
				feeds.clear();
			case 17:				
				feeds.addAll(newFeeds);
				adapter.notifyDataSetChanged();
				break;
			default:
				break;
			}
			break;
		// Both end flags are set whichever tab asked, and each tab switch clears them again.
		case 88:
			listView.removeFooterView(footerView);
			hotEnded = true;
			latestEnded = true;
			break;
		default:
			break;
		}
		return false;
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// This pairs with the restore in onCreate. Without it, a recreated screen would have no
		// Uri to crop when request 20 returns.
		outState.putParcelable("photoUri", photoUri);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The request codes form a chain: camera (20) or gallery (21), then a square crop (18 or
		// 19), whose bitmap goes to RecordActivity (22 or 23), whose result opens EditFeedActivity
		// (24).
		if (resultCode == RESULT_OK) {
			// 根据请求代码判断相片处理完毕之后，应该进入哪一个界面
			switch (requestCode) {
			case 22:
			case 23:
				Intent intent = new Intent(this,
						EditFeedActivity.class);
				// The record screen's extras are passed on whole, and an EditTopic copying this
				// topic's name and id is added under "topic".
				Bundle bundle = data.getExtras();
				intent.putExtras(bundle);
				EditTopic editTopic = new EditTopic();
				editTopic.setName(topic.getName());
				editTopic.setId(topic.getId());
				intent.putExtra("topic", editTopic);
				startActivityForResult(intent, 24);
				break;

			case 18:
				//裁剪完毕后的处理
				Intent cameraRecordIntent = new Intent(DayTopicDetialActivity.this,
						RecordActivity.class);
				// The crop screen returns the image as a Bitmap extra named "data". It is saved to
				// tempImagePath so that only the path travels on.
				Bitmap bitmap = data.getParcelableExtra("data");

				CommonUtils.saveBitmap(bitmap, tempImagePath);
				cameraRecordIntent.putExtra("image_path",
						tempImagePath);
				startActivityForResult(cameraRecordIntent,
						22);
				break;
				
			case 19:
				Intent pickRecordIntent = new Intent(DayTopicDetialActivity.this,
						RecordActivity.class);
				Bitmap pickBitmap = data.getParcelableExtra("data");
				CommonUtils.saveBitmap(pickBitmap, tempImagePath);
				pickRecordIntent.putExtra("image_path",
						tempImagePath);
				startActivityForResult(pickRecordIntent,
						23);
				break;
			case 20:
				//拍照之后的裁剪
				Intent cameraCropIntent = new Intent(DayTopicDetialActivity.this,
						CropImage.class);
				// The crop screen is asked for a square 400 by 400 result, scaled.
				cameraCropIntent.putExtra("aspectX", 1);
				cameraCropIntent.putExtra("aspectY", 1);
				cameraCropIntent.putExtra("outputX", 400);
				cameraCropIntent.putExtra("outputY", 400);
				cameraCropIntent.putExtra("scale", true);
				cameraCropIntent.setData(photoUri);
				startActivityForResult(cameraCropIntent, 18);
				break;
				
			case 21:
				Intent pickCropIntent = new Intent(DayTopicDetialActivity.this,
						CropImage.class);
				pickCropIntent.putExtra("aspectX", 1);
				pickCropIntent.putExtra("aspectY", 1);
				pickCropIntent.putExtra("outputX", 400);
				pickCropIntent.putExtra("outputY", 400);
				pickCropIntent.putExtra("scale", true);
				pickCropIntent.setDataAndType(data.getData(), "image/jpeg");
				
				startActivityForResult(pickCropIntent, 19);
				break;
			}
		} else if (resultCode == 16) {
			// Result code 16 from any request reopens RecordActivity on the saved temp image under
			// request 23, so a later cancel there leads back to the gallery.
			Intent intent = new Intent(DayTopicDetialActivity.this,
					RecordActivity.class);
			intent.putExtra("image_path",
					tempImagePath);
			startActivityForResult(intent, 23);
		} else if (resultCode != 17) {
			// Any other non-OK result except 17 steps back one stage. On the camera path (18, 22)
			// the camera opens again, and on the gallery path (19, 23) the picker opens again.
			switch (requestCode) {
			case 18:
			case 22:
				// Each retake gets a new empty MediaStore row. If the insert yields null, no
				// camera starts and the chain ends.
				photoUri = getContentResolver().insert(
						MediaStore.Images.Media.EXTERNAL_CONTENT_URI, 
						new ContentValues());
				
				if(photoUri != null){
					Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
					takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);
					startActivityForResult(takePictureIntent, 20);
				}
				break;
			case 19:
			case 23:
				Intent pickIntent = new Intent(Intent.ACTION_PICK);
				pickIntent.setType("image/*");
				startActivityForResult(pickIntent, 21);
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
		case R.id.daily_spank_detail_topic_btn:
			// Item 0 is the camera entry and item 1 the gallery entry, and the listener receives
			// that index.
			new AlertDialog.Builder(this).setItems(new String[] {"拍照", "从图库选择" },
					new DayTopicPhotoDialogListener(this)).show();
			break;
		case R.id.latest:// 最新
			// 加载最新图片
			loadLatest();
			
			break;
		case R.id.hot:// 最热
			// These are the same steps as loadLatest, but with the "hot" order argument and the
			// tab selection swapped.
			feeds.clear();
			listView.removeFooterView(footerView);
			listView.addFooterView(footerView);
			api.loadTopicDetails(topic.getId(), "0", 16,
					handler, "hot");
			latestTab.setSelected(false);
			hotTab.setSelected(true);
			hotEnded = false;
			latestEnded = false;
			break;
	
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
	}

	@Override
	public final void onLastItemVisible() {
		// The selected tab decides the order of the next page, and each order has its own end
		// flag.
		if (hotTab.isSelected()) {
			if (!hotEnded) {
				// getCount includes the header and any footer rows, so the row at count-2 is taken
				// as the last feed and its id becomes the cursor. If that row has no item, nothing
				// is sent.
				Feed lastFeed = (Feed) listView.getItemAtPosition(listView
						.getCount() - 2);
				if (lastFeed != null) {
					// The footer is attached before the request so it shows during the load, and
					// handleMessage removes it on the reply.
					listView.addFooterView(footerView);
					api.loadTopicDetails(topic.getId(), lastFeed.getFeedid(),
							17, handler, "hot");
				}
			}
		} else {
			if (!latestEnded) {
				Feed lastFeed = (Feed) listView.getItemAtPosition(listView
						.getCount() - 2);
				if (lastFeed != null) {
					listView.addFooterView(footerView);
					api.loadTopicDetails(topic.getId(), lastFeed.getFeedid(),
							17, handler, null);
				}
			}
		}
	}
	

}
