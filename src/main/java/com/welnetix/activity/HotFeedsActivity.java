/*
 * Shows the hot feed ranking in a pull-to-refresh list and starts the photo-post flow from the
 * camera button. Each resume loads with mode 16, which uses the FeedStore cache when it has rows
 * and asks ApiClient otherwise; a pull loads with mode 18, which clears the cache and fetches
 * again. Replies reach handleMessage through the Handler and are passed to updateFeeds.
 * onActivityResult chains camera or gallery, crop, RecordActivity and EditFeedActivity by request
 * code, and the image moves between these steps through imageUri and a fixed temp file.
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
import android.os.Handler.Callback;
import android.os.Message;
import android.provider.MediaStore;
import android.provider.MediaStore.Images.Media;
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
import com.welnetix.adapter.TwoColumnFeedAdapter;
import com.welnetix.api.ApiClient;
import com.welnetix.bean.Feed;
import com.welnetix.image.CropImage;

import java.util.LinkedList;

public class HotFeedsActivity extends Activity implements Callback,
		OnClickListener, OnItemClickListener, OnLastItemVisibleListener, PullToRefreshBase.OnRefreshListener<ListView> {
	private PullToRefreshListView listView;
	Uri imageUri;
	private ApiClient feedApi;
	private LinkedList<Feed> feeds;
	private Handler handler;
	/**
	 * One fixed path, so each new photo overwrites the last; RecordActivity receives this path,
	 * not the bitmap.
	 */
	private final String tempImagePath = Environment
			.getExternalStorageDirectory() + "/momting/TEMP_FEED_IMAGE.jpg";
	private FeedStore feedCache;
	private ImageView backButton;
	private TextView titleText;
	private TwoColumnFeedAdapter adapter;
	private ImageView searchButton;
	private ImageView cameraButton;
	private GloabContext context;
	private ListView innerListView;
	private View footerView;
	
	private void loadFeeds(int mode) {
		// Mode 16 is the quiet load: the cache wins, and the network is asked only when the cache
		// is empty.
		if (mode == 16) {
			if(feedCache.countHotFeeds()>0) {
				updateFeeds(mode,feedCache.getHotFeeds());
			}else {
				if (context.isNetworkAvailable()) {
					feedApi.loadFeedRank("hot", mode, handler, null,"20");
				} else {
					Toast.makeText(this, "网络没有连接,请检查网络", Toast.LENGTH_SHORT).show();
				}
			}
		} else if (mode == 18) {
			// Mode 18 is the pull: online it drops the cache and fetches again; offline it shows
			// the cached rows, which also ends the pull through updateFeeds.
			if (context.isNetworkAvailable()) {
				feedCache.clearHotFeeds();
				feedApi.loadFeedRank("hot", mode, handler, null,"20");
			} else {
				updateFeeds(mode,feedCache.getHotFeeds());
				Toast.makeText(this, "网络没有连接,请检查网络", Toast.LENGTH_SHORT).show();
			}
		}
	}

	private void updateFeeds(int mode, LinkedList<Feed> fs) {
		switch (mode) {
		// Case 18 falls through into 16, so a refresh first ends the pull and then, like an
		// initial load, replaces the whole list.
		case 18:
			listView.onRefreshComplete();
		case 16:
			feeds.clear();
			feeds.addAll(fs);
			adapter.notifyDataSetChanged();
			break;
		}
	}

	@Override
	public final void onRefresh(PullToRefreshBase<ListView> refreshView) {
		loadFeeds(18);
	}

	@Override
	public final void onLastItemVisible() {
	}

	@SuppressWarnings("unchecked")
	@Override
	public boolean handleMessage(Message msg) {
		switch (msg.what) {
		case 35:
			innerListView.removeFooterView(footerView);
			// arg1 carries the mode, which updateFeeds uses to decide whether to end a pull.
			updateFeeds(msg.arg1, (LinkedList<Feed>) msg.obj);
			break;
		case 36:
			// A failed reply ends a refresh's pull.
			listView.onRefreshComplete();
			break;
		}
		return false;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Request codes form a chain: camera 20 or gallery 21 leads to a 400x400 square crop (18
		// or 19), whose bitmap is saved to tempImagePath for RecordActivity (22 or 23), whose
		// extras go to EditFeedActivity (24); a result from 24 closes this screen.
		if (resultCode == Activity.RESULT_OK) {
			Intent intent;
			switch (requestCode) {
			case 20:
				intent = new Intent(this, CropImage.class);
				intent.putExtra("aspectX", 1);
				intent.putExtra("aspectY", 1);
				intent.putExtra("outputX", 400);
				intent.putExtra("outputY", 400);
				intent.putExtra("scale", true);
				// The camera wrote its photo to imageUri, so the crop reads from there and the
				// data intent is not used.
				intent.setData(imageUri);
				startActivityForResult(intent, 18);
				break;
			case 21:
				intent = new Intent(this, CropImage.class);
				intent.putExtra("aspectX", 1);
				intent.putExtra("aspectY", 1);
				intent.putExtra("outputX", 400);
				intent.putExtra("outputY", 400);
				intent.putExtra("scale", true);
				// The gallery returns the picked image's URI in data.
				intent.setDataAndType(data.getData(), "image/jpeg");
				startActivityForResult(intent, 19);
				break;
			// The crop returns its bitmap in the "data" extra. Requests 19 and 18 differ only in
			// the request code RecordActivity is started with, and that code decides the retry
			// path on cancel.
			case 19:
				intent = new Intent(this, RecordActivity.class);
				CommonUtils.saveBitmap((Bitmap) data.getParcelableExtra("data"), tempImagePath);
				intent.putExtra("image_path", tempImagePath);
				startActivityForResult(intent, 23);
				break;
			case 18:
				intent = new Intent(this, RecordActivity.class);
				Bitmap image = data.getParcelableExtra("data");
				CommonUtils.saveBitmap(image, tempImagePath);
				intent.putExtra("image_path", tempImagePath);
				startActivityForResult(intent, 22);
				break;
			case 22:
			case 23:
				Bundle bundle = data.getExtras();
				intent = new Intent(this, EditFeedActivity.class);
				intent.putExtras(bundle);
				startActivityForResult(intent, 24);
				break;
			case 24:
				finish();
				break;
			}
		} else if (resultCode == 16) {
			Intent intent = new Intent(this, RecordActivity.class);
			intent.putExtra("image_path", tempImagePath);
			startActivityForResult(intent, 23);
		} else if (resultCode != 17) {
			switch (requestCode) {
			case 19:
			case 23:
				Intent pickIntent = new Intent(Intent.ACTION_PICK);
				pickIntent.setType("image/*");
				startActivityForResult(pickIntent, 21);
				break;
			case 18:
			case 22:
				// A fresh MediaStore entry gives the camera somewhere to write; if insert returns
				// null, the camera is not opened.
				imageUri = getContentResolver().insert(
						Media.EXTERNAL_CONTENT_URI, new ContentValues());
				if (imageUri != null) {
					Intent intent = new Intent(
							MediaStore.ACTION_IMAGE_CAPTURE);
					intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
					startActivityForResult(intent, 20);
				}
				break;
			}
		}
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.actionbar_search:
			Intent intent = new Intent(this, SearchActivity.class);
			startActivity(intent);
			break;
		case R.id.actionbar_camera:
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			// Item 0 is the camera and item 1 the gallery, and PhotoSourceListener receives the
			// chosen index.
			builder.setItems(new String[] { "拍照", "从图库选择" },
					new PhotoSourceListener(this)).show();
			break;
		case R.id.actionbar_back:
			finish();
			break;
		}
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// The system may recreate this screen while the camera is open.
		outState.putParcelable("imageUri", imageUri);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (savedInstanceState != null)
			imageUri = savedInstanceState.getParcelable("imageUri");
		setContentView(R.layout.activity_hot_feed);
		context = (GloabContext)getApplication();
		feedApi = new ApiClient(this);
		feeds = new LinkedList<Feed>();
		handler = new Handler(this);
		feedCache = new FeedStore(this);
		adapter = new TwoColumnFeedAdapter(this, feeds);
		backButton=(ImageView) findViewById(R.id.actionbar_back);
		titleText=(TextView) findViewById(R.id.actionbar_title);
		searchButton = (ImageView) findViewById(R.id.actionbar_search);
		cameraButton = (ImageView) findViewById(R.id.actionbar_camera);
		titleText.setText("热门");
		listView=(PullToRefreshListView) findViewById(R.id.list);
		innerListView=listView.getRefreshableView();
		footerView=View.inflate(this, R.layout.layout_listview_footer, null);
		// Added before setAdapter; the first successful reply removes it.
		innerListView.addFooterView(footerView);
		listView.setAdapter(adapter);
		backButton.setOnClickListener(this);
		listView.setOnRefreshListener(this);
		listView.setOnItemClickListener(this);
		cameraButton.setOnClickListener(this);
		searchButton.setOnClickListener(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Runs on every resume, so returning from another screen reloads from the cache or the
		// network.
		loadFeeds(16);
	}
	
	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
	}
}
