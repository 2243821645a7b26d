/*
 * Shows the newest feeds in a two-column list with pull-to-refresh and endless paging, and runs a
 * photo-to-post flow started from the camera button. Feed loads go through ApiClient.loadFeedRank
 * with a mode number that comes back as msg.arg1 of message 35 and decides whether the list is
 * cleared; message 36 ends paging. The photo flow is a chain of startActivityForResult calls:
 * capture or pick (20/21), square crop (18/19), record with the saved image (22/23), edit (24),
 * then finish. Cancelling a later step goes back and reopens the source it came from.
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
import android.provider.MediaStore.Images.Media;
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
import com.welnetix.CommonUtils;
import com.welnetix.R;
import com.welnetix.adapter.TwoColumnFeedAdapter;
import com.welnetix.api.ApiClient;
import com.welnetix.bean.Feed;
import com.welnetix.image.CropImage;

import java.util.LinkedList;

public class LastedFeedsActivity extends Activity implements Handler.Callback,
		OnClickListener, OnItemClickListener, OnLastItemVisibleListener,
		PullToRefreshBase.OnRefreshListener<ListView> {

	private PullToRefreshListView refreshListView;
	private ApiClient apiClient;
	private LinkedList<Feed> feeds;
	private TwoColumnFeedAdapter adapter;
	private ImageView backButton;
	private TextView titleView;
	private ImageView searchButton;
	private ImageView cameraButton;
	private ListView listView;
	private View footerView;
	private boolean noMoreData;
	private Handler handler;
	/**
	 * Package-visible; set in onActivityResult and kept by onSaveInstanceState, so the crop step
	 * can still find where the camera wrote its image.
	 */
	Uri imageUri;
	/**
	 * Every crop result is saved to this single path, so each new photo overwrites the one before.
	 */
	private final String tempImagePath = Environment
			.getExternalStorageDirectory() + "/sampleapp/TEMP_FEED_IMAGE.jpg";

	@Override
	protected void onResume() {
		super.onResume();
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
		// Read back before the layout is built, so a camera result that arrives after recreation
		// still finds its Uri.
		if (savedInstanceState != null)
			imageUri = savedInstanceState.getParcelable("imageUri");
		setContentView(R.layout.activity_hot_feed);
		apiClient = new ApiClient(this);
		feeds = new LinkedList<Feed>();
		handler = new Handler(this);
		adapter = new TwoColumnFeedAdapter(this,feeds);

		backButton = (ImageView) findViewById(R.id.actionbar_back);
		titleView = (TextView) findViewById(R.id.actionbar_title);
		searchButton = (ImageView) findViewById(R.id.actionbar_search);
		cameraButton = (ImageView) findViewById(R.id.actionbar_camera);

		titleView.setText("最新");
		refreshListView = (PullToRefreshListView) findViewById(R.id.list);
		listView = refreshListView.getRefreshableView();
		footerView = View.inflate(this, R.layout.layout_listview_footer, null);
		listView.addFooterView(footerView);
		refreshListView.setAdapter(adapter);

		backButton.setOnClickListener(this);

		refreshListView.setOnRefreshListener(this);
		refreshListView.setOnItemClickListener(this);
		refreshListView.setOnLastItemVisibleListener(this);

		cameraButton.setOnClickListener(this);
		searchButton.setOnClickListener(this);
		// First page: cursor "0", page size "20", mode 16 so that the reply replaces the list.
		apiClient.loadFeedRank("new", 16, handler, "0", "20");
	}

	@Override
	public final void onRefresh(PullToRefreshBase<ListView> refreshView) {
		// A refresh allows paging again.
		noMoreData = false;
		apiClient.loadFeedRank("new", 18, handler, "0", "20");
	}

	@Override
	public final void onLastItemVisible() {
		if (!noMoreData) {
			// The last feed's id is the cursor for the next page. It is taken two rows back from
			// getCount, because getCount also counts header and footer rows.
			Feed item = (Feed) listView.getItemAtPosition(listView.getCount() - 2);
			if (item != null) {
				listView.addFooterView(footerView);
				apiClient.loadFeedRank("new", 17, handler,
						item.getFeedid(), "20");
			}
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {

	}

	@Override
	public boolean handleMessage(Message msg) {
		switch (msg.what) {
		case 35:
			int flags = msg.arg1;
			// Removed on every reply; only onLastItemVisible adds the footer again.
			listView.removeFooterView(footerView);
			LinkedList<Feed> newFeeds = (LinkedList<Feed>) msg.obj;
			// 18 下拉刷新, 16 首次加载, 17 加载更多
			switch (flags) {
			// These cases fall through. A refresh (18) ends the pull animation and then, like a
			// first load, clears the list before appending, while 17 only appends. With 20 feeds
			// shown, a 17 reply of 20 gives 40 and an 18 reply of 20 gives 20.
			case 18:
				refreshListView.onRefreshComplete();
			case 16:
				feeds.clear();
			case 17:
				feeds.addAll(newFeeds);
				adapter.notifyDataSetChanged();
				break;
			}
			break;
		// Stops paging until a pull-to-refresh resets noMoreData; it also ends any refresh still
		// running and removes the footer.
		case 36:
			noMoreData = true;
			refreshListView.onRefreshComplete();
			listView.removeFooterView(footerView);
			break;
		}
		return false;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			// Camera finished: crop the image it wrote at imageUri to a square 400x400 bitmap,
			// with the result returned under 18.
			case 20:
				// 跳转到裁剪图片
				Intent cameraCropIntent = new Intent(this, CropImage.class);
				cameraCropIntent.putExtra("aspectX", 1);
				cameraCropIntent.putExtra("aspectY", 1);
				cameraCropIntent.putExtra("outputX", 400);
				cameraCropIntent.putExtra("outputY", 400);
				cameraCropIntent.putExtra("scale", true);
				cameraCropIntent.setData(imageUri);

				startActivityForResult(cameraCropIntent, 18);
				break;
			// Gallery pick: crop the chosen image the same way, with the result returned under 19.
			case 21:
				// 跳转到裁剪图片
				Intent pickCropIntent = new Intent(this, CropImage.class);
				pickCropIntent.putExtra("aspectX", 1);
				pickCropIntent.putExtra("aspectY", 1);
				pickCropIntent.putExtra("outputX", 400);
				pickCropIntent.putExtra("outputY", 400);
				pickCropIntent.putExtra("scale", true);
				pickCropIntent.setDataAndType(data.getData(), "image/jpeg");
				startActivityForResult(pickCropIntent, 19);
				break;
			// Crop done: the returned bitmap is saved to tempImagePath and that path is given to
			// RecordActivity. Request 22 marks a camera origin and 23 a gallery origin, which the
			// cancel branch below uses to reopen the right source.
			case 18:
				Intent recordIntent = new Intent(this, RecordActivity.class);
				Bitmap editBitmap = (Bitmap) data.getParcelableExtra("data");
				CommonUtils.saveBitmap(editBitmap, tempImagePath);
				recordIntent.putExtra("image_path", tempImagePath);
				startActivityForResult(recordIntent, 22);
				break;
			case 19:
				Intent pickRecordIntent = new Intent(this, RecordActivity.class);
				Bitmap pickBitmap = (Bitmap) data.getParcelableExtra("data");
				CommonUtils.saveBitmap(pickBitmap, tempImagePath);
				pickRecordIntent.putExtra("image_path", tempImagePath);
				startActivityForResult(pickRecordIntent, 23);
				break;
			// Either record result passes all of its extras on to EditFeedActivity.
			case 22:
			case 23:
				Bundle extras = data.getExtras();
				Intent editIntent = new Intent(this, EditFeedActivity.class);
				editIntent.putExtras(extras);
				startActivityForResult(editIntent, 24);
				break;
			// Once editing returns OK, this screen closes as well.
			case 24:
				this.finish();
				break;
			}
		} else if (resultCode == 16) {
			Intent intent = new Intent(this, RecordActivity.class);
			intent.putExtra("image_path", tempImagePath);
			startActivityForResult(intent, 23);
		} else if (resultCode != 17) {
			switch (requestCode) {
			case 18:
			case 22:
				imageUri = getContentResolver().insert(
						Media.EXTERNAL_CONTENT_URI, new ContentValues());
				// When insert returns null the camera is not opened and the chain stops.
				if (imageUri != null) {
					Intent cameraCropIntent = new Intent(
							MediaStore.ACTION_IMAGE_CAPTURE);
					cameraCropIntent.putExtra(MediaStore.EXTRA_OUTPUT,
							imageUri);
					startActivityForResult(cameraCropIntent, 20);
				}
				break;
			case 23:
			case 19:
				Intent pickIntent = new Intent(Intent.ACTION_PICK,null);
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
			this.finish();
			break;
		case R.id.actionbar_camera:
			// The two choices, camera and gallery, are handled by LastedFeedsPhotoListener, which
			// is given this activity.
			AlertDialog.Builder singleDialog = new AlertDialog.Builder(this).setItems(
					new String[] { "拍照", "从图库选择" },new LastedFeedsPhotoListener(this));
			singleDialog.show();
			break;
		case R.id.actionbar_search:
			startActivity(new Intent(this,SearchActivity.class));
			break;
		default:
			break;
		}

	}
}
