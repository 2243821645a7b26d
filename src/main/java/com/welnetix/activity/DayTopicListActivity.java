/*
 * Loads pages of day topics through ApiClient.loadDayTopics into the topics list that the adapter
 * shows, and every reply comes back to handleMessage on the shared handler. A type code travels
 * with each request and its reply, and it decides whether the list is cleared before new items are
 * added. The footer row stands for a request in flight, and listEnded stops paging once a
 * load-more finds nothing. onActivityResult runs the same camera or gallery, crop, record and edit
 * chain as the topic detail screen, but it closes this screen once the edit screen returns OK.
 */
package com.welnetix.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnLastItemVisibleListener;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.welnetix.CommonUtils;
import com.welnetix.R;
import com.welnetix.adapter.TopicListAdapter;
import com.welnetix.api.ApiClient;
import com.welnetix.bean.DayTopic;
import com.welnetix.image.CropImage;

import java.util.ArrayList;

/**
 * Lists day topics with pull-to-refresh (onRefresh) and paging (onLastItemVisible). Tapping a topic opens
 * DayTopicDetialActivity; the camera button starts the photo flow that ends in EditFeedActivity.
 */
public class DayTopicListActivity extends Activity implements Handler.Callback,
		View.OnClickListener, AdapterView.OnItemClickListener, OnLastItemVisibleListener, PullToRefreshBase.OnRefreshListener<ListView>{
	private PullToRefreshListView pullListView;
	private ListView listView;
	private View footerView;

	private TopicListAdapter adapter;
	/**
	 * The adapter holds this same list, so it is changed in place and each change is followed by
	 * notifyDataSetChanged.
	 */
	private ArrayList<DayTopic> topics;
	private Handler handler;
	private ApiClient api;

	/**
	 * This is set only by a type-17 reply that says there is no more data, and cleared only by
	 * onRefresh.
	 */
	private boolean listEnded;

	private ImageView backButton, cameraButton, searchButton;
	private TextView titleView;
	Uri photoUri; // 临时相片的URI
	/**
	 * This is the same path string as in the topic detail screen, so both screens write to one
	 * file.
	 */
	private final String  tempImagePath = Environment.getExternalStorageDirectory()+"/momting/TEMP_FEED_IMAGE.jpg";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The camera's output row, kept when the screen is recreated while the camera is in front.
		if (savedInstanceState != null)
			photoUri = savedInstanceState.getParcelable("photoUri");
		setContentView(R.layout.activity_day_topic);
		api = new ApiClient(this);
		topics = new ArrayList<DayTopic>();
		handler = new Handler(this);
		adapter = new TopicListAdapter(this, topics);

		
		backButton = (ImageView) findViewById(R.id.actionbar_back);
		titleView = (TextView) findViewById(R.id.actionbar_title);
		searchButton = (ImageView) findViewById(R.id.actionbar_search);
		cameraButton = (ImageView) findViewById(R.id.actionbar_camera);

		titleView.setText("今日活动");

		pullListView = (PullToRefreshListView) findViewById(R.id.list);
		listView = pullListView.getRefreshableView();

		footerView = View.inflate(this, R.layout.layout_listview_footer, null);
		// The footer is attached before setAdapter and before the first request, so it shows
		// during the initial load until handleMessage removes it.
		listView.addFooterView(footerView);
		pullListView.setAdapter(adapter);

		pullListView.setOnItemClickListener(this);
		backButton.setOnClickListener(this);
		pullListView.setOnRefreshListener(this);
		pullListView.setOnLastItemVisibleListener(this);
		
		cameraButton.setOnClickListener(this);
		searchButton.setOnClickListener(this);

		api.loadDayTopics("0", 16, handler, "10");
	}

	@SuppressWarnings("unchecked")
	@Override
	public boolean handleMessage(Message msg) {
		// arg1：16 首次加载，17 加载更多，18 下拉刷新
		int dir = msg.arg1;
		ArrayList<DayTopic> newTopics;
		switch (msg.what) {
		case 85:
			listView.removeFooterView(footerView);
			newTopics = (ArrayList<DayTopic>) msg.obj;
			// The cases fall through on purpose: 18 ends the refresh indicator, 16 and 18 clear
			// the list, and all three append. Refreshing with 30 topics shown and 10 returned
			// leaves 10.
			switch (dir) {
			case 18:
				pullListView.onRefreshComplete();
			case 16:
				topics.clear();
			case 17:
				topics.addAll(newTopics);
				adapter.notifyDataSetChanged();
				break;
			default:
				break;
			}

			break;
		case 87:
			// No more data: a refresh only stops its indicator, while a load-more sets listEnded
			// so onLastItemVisible stops asking. A refresh clears listEnded.
			if (dir == 18)
				pullListView.onRefreshComplete();
			else if (dir == 17)
				listEnded = true;
			listView.removeFooterView(footerView);
			break;
		default:
			break;
		}
		return false;
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putParcelable("photoUri", photoUri);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The request chain is camera (20) or gallery (21), then crop (18 or 19), then
		// RecordActivity (22 or 23), then EditFeedActivity (24).
		if (resultCode == RESULT_OK) {
			// 根据请求代码判断相片处理完毕之后，应该进入哪一个界面
			switch (requestCode) {
			case 22:
			case 23:
				Intent intent = new Intent(DayTopicListActivity.this,
						EditFeedActivity.class);
				Bundle bundle = data.getExtras();
				// Only the record screen's extras go on. Unlike the detail screen, no topic is
				// attached.
				intent.putExtras(bundle);

				startActivityForResult(intent, 24);
				break;
				
			case 24:
				//从编辑编辑页面返回至本页面
				finish();
				break;
				
			case 18:
				//裁剪完毕后的处理
				Intent cameraRecordIntent = new Intent(DayTopicListActivity.this,
						RecordActivity.class);
				Bitmap bitmap = data.getParcelableExtra("data");

				// The cropped Bitmap from the "data" extra is saved to the temp file, so only its
				// path goes to RecordActivity.
				CommonUtils.saveBitmap(bitmap, tempImagePath);
				cameraRecordIntent.putExtra("image_path",
						tempImagePath);
				startActivityForResult(cameraRecordIntent,
						22);
				break;
				
			case 19:
				Intent pickRecordIntent = new Intent(DayTopicListActivity.this,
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
				Intent cameraCropIntent = new Intent(DayTopicListActivity.this,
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
				Intent pickCropIntent= new Intent(DayTopicListActivity.this,
						CropImage.class);
				pickCropIntent.putExtra("aspectX", 1);
				pickCropIntent.putExtra("aspectY", 1);
				pickCropIntent.putExtra("outputX", 400);
				pickCropIntent.putExtra("outputY", 400);
				pickCropIntent.putExtra("scale", true);
				
				pickCropIntent.setDataAndType(data.getData(), "image/jpeg");
				
				startActivityForResult(pickCropIntent, 19);
				break;
				
				
			default:
				break;
			}
		} else if (resultCode == 16) {
			// Result code 16 reopens RecordActivity on the saved temp image under request 23,
			// whatever the request was.
			Intent intent = new Intent(DayTopicListActivity.this,
					RecordActivity.class);
			intent.putExtra("image_path",
					tempImagePath);
			startActivityForResult(intent, 23);
		} else if (resultCode != 17) {
			// Any other non-OK result except 17 steps back one stage: the camera reopens for 18
			// and 22, and the picker reopens for 19 and 23.
			switch (requestCode) {
			case 18:
			case 22:
				// Each retake gets a new MediaStore row, and photoUri is saved in
				// onSaveInstanceState for the crop step. A null insert starts nothing.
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
		case R.id.actionbar_search:
			startActivity(new Intent(this,
					SearchActivity.class));
			break;
		case R.id.actionbar_camera:
			// Item 0 is the camera entry and item 1 the gallery entry. The listener receives that
			// index.
			new AlertDialog.Builder(this).setItems(new String[] {"拍照", "从图库选择" },
					new DayTopicListPhotoListener(this)).show();
			break;

		case R.id.actionbar_back:
			finish();
			break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// The footer row carries no item, so tapping it yields null and opens nothing.
		DayTopic topic = (DayTopic) parent.getItemAtPosition(position);
		if (topic != null) {
			Intent intent = new Intent(this,
					DayTopicDetialActivity.class);
			intent.putExtra("topic", topic);
			startActivity(intent);
		}
	}

	@Override
	public final void onRefresh(PullToRefreshBase<ListView> refreshView) {
		// Pull-to-refresh reloads from cursor "0" with type 18, which clears and refills the list
		// when the reply arrives. Paging may run again after it.
		listEnded = false;
		api.loadDayTopics("0", 18, handler, "10");
	}

	@Override
	public final void onLastItemVisible() {
		if (!listEnded) {
			// Load-more (type 17) is sent only when a topic sits at count-2, whose id is the
			// cursor.
			DayTopic lastTopic = (DayTopic) listView.getItemAtPosition(listView
					.getCount() - 2);
			if (lastTopic != null) {
				listView.addFooterView(footerView);
				api.loadDayTopics(lastTopic.getId(), 17, handler, "10");
			}
		}
	}

	
	
}
