/*
 * Shows one user's profile page: a header with banner, avatar, name, intro, follow counts and a
 * follow or settings button, above a paged list of that user's feeds. Network calls go through the
 * ApiClient with this activity's Handler, and every reply comes back to handleMessage. That method
 * fills the header, replaces or appends feeds, or marks the end of paging. onResume reloads the
 * first page, the counts and the profile each time the screen shows. Photo work is a chain of
 * startActivityForResult calls: camera or gallery, then a square crop, then either the record and
 * edit screens or an avatar or banner upload. A cancelled step reopens its source.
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
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.local.store.db.FeedStore;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.loopj.android.image.SmartImageView;
import com.welnetix.CachedAudioPlayer;
import com.welnetix.CommonUtils;
import com.welnetix.GloabContext;
import com.welnetix.R;
import com.welnetix.bean.Feed;
import com.welnetix.bean.User;
import com.welnetix.image.CropImage;
import com.welnetix.ui.ProfileButton;

import java.io.File;
import java.util.LinkedList;

/**
 * 个人主页界面
 * 
 * 
 */
@SuppressWarnings({ "deprecation", "serial" })
public class ProfileActivity extends Activity implements Handler.Callback,
		View.OnClickListener, AdapterView.OnItemClickListener,
		com.handmark.pulltorefresh.library.PullToRefreshBase.OnLastItemVisibleListener {

	// Scratch file shared by avatar and banner crops. Each save overwrites it before the File is
	// handed to the upload call.
	private static final String tempAvatarPath = Environment
			.getExternalStorageDirectory() + "/momting/TEMP_AVATAR.jpg";
	private GloabContext app;
	private com.nostra13.universalimageloader.core.ImageLoader imageLoader;
	private DisplayImageOptions imageOptions;

	/** 返回按钮 **/
	private ImageView backButton;

	/** 标题 **/
	private TextView titleView;

	/** 个人中心数据 **/
	private LinkedList<Feed> feeds;

	// Inner ListView of the pull-to-refresh list. The header and footer are added to it, so its
	// positions and counts include them.
	private ListView feedList;

	/** 标题栏右边的添加按钮 **/
	private ImageView cameraButton;

	/** 标题栏右边搜索按钮 **/
	private ImageView searchButton;

	/**是否滚动到结尾**/
	private boolean reachedEnd;
	
	/** 关注数 **/
	private TextView followingCountView;

	/** 粉丝数 **/
	private TextView followerCountView;

	/** 关注入口 **/
	private LinearLayout followingContainer;

	private LinearLayout followerContainer;

	private PullToRefreshListView listView;

	// Local store of this user's feeds. It is read as the offline fallback and emptied on each
	// online refresh.
	private FeedStore feedCache;

	/** ListView头布局 */
	private View headerView;

	private SmartImageView bannerView;

	/** 个人头像 */
	private SmartImageView avatarView;

	private ProfileButton profileButton;

	/**
	 * ListView尾部视图
	 */
	private View footerView;

	// Starts as a User holding only the uid and is replaced by the profile reply. Its friendship
	// state decides what the avatar tap and the follow button do.
	private User user;

	/** 用户名 **/
	private TextView usernameView;

	/** 个人简介 **/
	private TextView descriptionView;

	private com.welnetix.adapter.FeedAdapter adapter;

	private ImageView followIcon;

	private TextView followLabel;

	private com.welnetix.api.ApiClient requester;

	private Bitmap bitmap;

	private String uid;

	// Built with this activity as its callback, so every API reply runs handleMessage on the
	// thread that created it in onCreate.
	private Handler handler;
	// Camera target that the crop steps read. It is package-private and is kept across recreation
	// through onSaveInstanceState.
	Uri captureUri;

	/**
	 * 照片临时目录
	 */
	private final String tempFeedImagePath = Environment
			.getExternalStorageDirectory() + "/momting/TEMP_FEED_IMAGE.jpg";

	// Action 18 empties the list and then falls through to 17, which appends. For example, a
	// refresh with 10 feeds leaves exactly those 10, and a later load-more of 10 makes 20. Any
	// other action code changes nothing.
	private void updateFeeds(int action, LinkedList<Feed> result) {
		switch (action) {
		case 18: // 刷新
			feeds.clear();
		case 17: // 加载更多
			feeds.addAll(result);
			adapter.notifyDataSetChanged();
			break;
		}
	}

	/**
	 * 从缓存或网络加载用户动态
	 * 
	 * @param fid
	 *            锚点记录ID
	 * @param type
	 *            更新方式
	 */
	private void loadFeeds(String fid, int type) {
		// An online refresh empties this user's cache before the request, and the list is only
		// replaced when the reply arrives. Offline, the list shows whatever the cache holds.
		if (type == 18) {
			// A refresh allows paging again.
			reachedEnd = false;
			if (app.isNetworkAvailable()) {
				feedCache.clearUserFeeds(uid);
				requester.loadUserFeeds(uid, fid, type, handler);
			} else {
				LinkedList<Feed> cachedFeeds = feedCache.getUserFeeds(uid);
				updateFeeds(type, cachedFeeds);
				// The footer is the loading indicator. It is removed here because no reply will
				// come to remove it.
				feedList.removeFooterView(footerView);
				Toast.makeText(this, "网络没有连接,请检查网络", Toast.LENGTH_SHORT).show();
			}
		} else if (type == 17) {
			if (app.isNetworkAvailable()) {
				// fid is the anchor feed's id, which the request uses to fetch the next page.
				requester.loadUserFeeds(uid, fid, type, handler);
			} else {
				feedList.removeFooterView(footerView);
				Toast.makeText(this, "网络没有连接,请检查网络", Toast.LENGTH_SHORT).show();
			}
		}
	}

	@Override
	public final void onLastItemVisible() {

		// Once msg 54 sets reachedEnd, load more stays off until the next refresh clears it.
		if (!reachedEnd) {
			// The item at getCount() - 2 is the page anchor. A null item, such as a header or
			// footer view, skips the load.
			Feed data = (Feed) feedList.getItemAtPosition(feedList.getCount() - 2);
			if (data != null) {
				// Shows the loading footer. The page and end-of-list replies remove it, and
				// loadFeeds removes it when there is no network.
				feedList.addFooterView(footerView);
				loadFeeds(data.getFeedid(), 17);
			}
		}
	}

	// Runs for each API reply, chosen by msg.what. Returning false lets the Handler's own
	// handleMessage run too, which does nothing because the Handler is not subclassed.
	@Override
	public boolean handleMessage(Message msg) {
		switch (msg.what) {

		case 84: // 头像地址
			String avatarUrl = (String) msg.obj;
			imageLoader.displayImage(avatarUrl, avatarView, imageOptions);
			break;

		case 89: // 背景图地址
			bannerView.setImageUrl((String) msg.obj);
			break;

		// Carries a page of feeds. arg1 is read as the action code, which tells updateFeeds
		// whether to replace or append.
		case 53:
			feedList.removeFooterView(footerView);
			updateFeeds(msg.arg1, (LinkedList<Feed>) msg.obj);
			break;
		case 54:
			feedList.removeFooterView(footerView);
			reachedEnd = true;
			break;
		case 55:
			// The profile reply replaces user, so later avatar taps and follow changes use its
			// friendship state.
			user = (User) msg.obj;
			if (user.getFriendshipState() == 1) {
				// In state 1, the intro, avatar, name, year, month and day are copied into the
				// logged-in user held by the application.
				app.getLoginUser().setIntro(user.getIntro());
				app.getLoginUser().setAvatar(user.getAvatar());
				app.getLoginUser().setUname(user.getUname());
				app.getLoginUser().setYear(user.getYear());
				app.getLoginUser().setMonth(user.getMonth());
				app.getLoginUser().setDay(user.getDay());
			}
			int friendshipState = user.getFriendshipState();
			titleView.setText(user.getUname());
			bannerView.setImageUrl(user.getBanner());
			imageLoader.displayImage(user.getAvatar(), avatarView, imageOptions);
			usernameView.setText(user.getUname());
			descriptionView.setText(user.getIntro());

			// The label text set here doubles as state. onClick compares it with "设置" to choose
			// between opening settings and changing the follow, so these strings must stay in
			// step.
			if (friendshipState == 4) {
				// “取消关注”
				followIcon.setImageResource(R.drawable.profile_btn_follow_eachother);
				followLabel.setText("取消关注");

			} else if (friendshipState == 2) {
				// 取消关注“”
				followIcon.setImageResource(R.drawable.profile_btn_unfollow);
				followLabel.setText("取消关注");
			} else if (friendshipState == 1) {
				// 设置”
				followIcon.setImageResource(R.drawable.profile_btn_setting);
				followLabel.setText("设置");
			} else {
				// 添加关注
				followIcon.setImageResource(R.drawable.profile_btn_follow);
				followLabel.setText("添加关注");
			}

			break;
		// Follow counts; only the count fields of this User are read. This message code is
		// separate from request code 39 in onActivityResult.
		case 39:
			User followCount = (User) msg.obj;
			followerCountView.setText(followCount.getFollowerCount());
			followingCountView.setText(followCount.getFollowingCount());
			break;
		// Reply to a follow change. State 1 leaves the button as it was.
		case 52:
			User followedUser = (User) msg.obj;
			int bidirect = followedUser.getFriendshipState();
			if (bidirect == 4) {
				followIcon.setImageResource(R.drawable.profile_btn_follow_eachother);
				followLabel.setText("取消关注");
			} else if (bidirect == 2) {
				followIcon.setImageResource(R.drawable.profile_btn_unfollow);
				followLabel.setText("取消关注");
			} else if (bidirect != 1) {
				// 添加关注
				followIcon.setImageResource(R.drawable.profile_btn_follow);
				followLabel.setText("添加关注");
			}
			// 返回数据到上一个Activity
			Intent intent = new Intent();
			intent.putExtra("user", followedUser);
			// The result is set on every reply, so the screen that opened this one receives the
			// latest followed user when this one finishes.
			this.setResult(RESULT_OK, intent);
			break;
		}
		return false;
	}

	@Override
	protected void onActivityResult(final int requestCode, final int resultCode,
			final Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		Intent intent = null;
		Intent recordIntent = null;
		// OK results move the photo chains forward. For a feed, camera 20 or gallery 21 leads to a
		// crop (18 or 19), then RecordActivity (22 or 23), then EditFeedActivity (24). For the
		// avatar, camera 36 or gallery 37 leads to a crop (34 or 35). For the banner, camera 40 or
		// gallery 41 leads to a crop (38 or 39).
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			/**
			 * 写日志时的拍照或选择图片
			 */
			case 18:
				recordIntent = new Intent(ProfileActivity.this, RecordActivity.class);
				// The crop returns a bitmap in the "data" extra. It is written to disk and only
				// the path goes on.
				CommonUtils.saveBitmap((Bitmap) data.getParcelableExtra("data"), tempFeedImagePath);
				recordIntent.putExtra("image_path", tempFeedImagePath);
				startActivityForResult(recordIntent, 22);
				break;
			case 19:
				recordIntent = new Intent(ProfileActivity.this, RecordActivity.class);
				CommonUtils.saveBitmap((Bitmap) data.getParcelableExtra("data"), tempFeedImagePath);
				recordIntent.putExtra("image_path", tempFeedImagePath);
				startActivityForResult(recordIntent, 23);
				break;
			case 20:
				// The camera was asked to write to captureUri, so the crop is pointed at that Uri.
				// Every crop asks for a 1:1 image of 400 by 400 with scaling on.
				intent = new Intent(ProfileActivity.this, CropImage.class);
				intent.putExtra("aspectX", 1);
				intent.putExtra("aspectY", 1);
				intent.putExtra("outputX", 400);
				intent.putExtra("outputY", 400);
				intent.putExtra("scale", true);
				intent.setData(captureUri);
				startActivityForResult(intent, 18);
				break;
			case 21:
				intent = new Intent(ProfileActivity.this, CropImage.class);
				intent.putExtra("aspectX", 1);
				intent.putExtra("aspectY", 1);
				intent.putExtra("outputX", 400);
				intent.putExtra("outputY", 400);
				intent.putExtra("scale", true);
				// A gallery result carries the chosen image's Uri in data, which is passed to the
				// crop with a jpeg type.
				intent.setDataAndType(data.getData(), "image/jpeg");
				startActivityForResult(intent, 19);
				break;
			case 22:
			case 23:
				// Both record results forward all of their extras unchanged to the edit screen.
				Bundle extras = data.getExtras();
				intent = new Intent(ProfileActivity.this, EditFeedActivity.class);
				intent.putExtras(extras);
				startActivityForResult(intent, 24);
				break;
			case 33: // 从设置页面返回
				// Returning from settings reloads the profile so that edited fields show.
				requester.loadUserInfo(uid, handler);
				break;
			case 34:
				// The cropped avatar is shown at once, then saved to the scratch file, and that
				// file is uploaded.
				bitmap = data.getParcelableExtra("data");
				avatarView.setImageBitmap(bitmap);
				CommonUtils.saveBitmap(bitmap, tempAvatarPath);
				requester.uploadAvatar(new File(tempAvatarPath), handler);
				break;
			case 35:
				bitmap = data.getParcelableExtra("data");
				avatarView.setImageBitmap(bitmap);
				CommonUtils.saveBitmap(bitmap, tempAvatarPath);
				requester.uploadAvatar(new File(tempAvatarPath), handler);
				break;
			case 36:
				intent = new Intent(ProfileActivity.this, CropImage.class);
				intent.putExtra("aspectX", 1);
				intent.putExtra("aspectY", 1);
				intent.putExtra("outputX", 400);
				intent.putExtra("outputY", 400);
				intent.putExtra("scale", true);
				intent.setData(captureUri);
				startActivityForResult(intent, 34);
				break;
			case 37:
				intent = new Intent(ProfileActivity.this, CropImage.class);
				intent.putExtra("aspectX", 1);
				intent.putExtra("aspectY", 1);
				intent.putExtra("outputX", 400);
				intent.putExtra("outputY", 400);
				intent.putExtra("scale", true);
				intent.setDataAndType(data.getData(), "image/jpeg");
				startActivityForResult(intent, 35);
				break;
			case 38:
				bitmap = data.getParcelableExtra("data");
				// Banner crops reuse the avatar scratch file as their upload file.
				bannerView.setImageBitmap(bitmap);
				CommonUtils.saveBitmap(bitmap, tempAvatarPath);
				requester.uploadBanner(new File(tempAvatarPath), handler);
				break;
			case 39:
				bitmap = data.getParcelableExtra("data");
				bannerView.setImageBitmap(bitmap);
				CommonUtils.saveBitmap(bitmap, tempAvatarPath);
				requester.uploadBanner(new File(tempAvatarPath), handler);
				break;
			case 40:
				intent = new Intent(ProfileActivity.this, CropImage.class);
				intent.putExtra("aspectX", 1);
				intent.putExtra("aspectY", 1);
				intent.putExtra("outputX", 400);
				intent.putExtra("outputY", 400);
				intent.putExtra("scale", true);
				intent.setData(captureUri);
				startActivityForResult(intent, 38);
				break;
			case 41:
				intent = new Intent(ProfileActivity.this, CropImage.class);
				intent.putExtra("aspectX", 1);
				intent.putExtra("aspectY", 1);
				intent.putExtra("outputX", 400);
				intent.putExtra("outputY", 400);
				intent.putExtra("scale", true);
				intent.setDataAndType(data.getData(), "image/jpeg");
				startActivityForResult(intent, 39);
				break;
			}
		} else {
			// Any non-OK result, usually a cancel, reopens the step that fed the cancelled one, so
			// a cancelled crop or record relaunches its camera or gallery. data is not read here,
			// since it can be null. Codes with no case, such as 20, 21, 24 or 33, end the chain.
			// captureUri is replaced on every non-OK result. If insert returns null, the camera is
			// not reopened.
			captureUri = getContentResolver().insert(
					MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
					new ContentValues());
			Intent pickImageIntent = new Intent(Intent.ACTION_PICK);
			pickImageIntent.setType("image/*");
			// 取消后重新打开相机或图库
			switch (requestCode) {
			// A cancelled crop or record on the feed camera path goes back to the camera with code
			// 20.
			case 18:
			case 22:
				if (captureUri != null) {
					intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
					intent.putExtra(MediaStore.EXTRA_OUTPUT, captureUri);
					startActivityForResult(intent, 20);
				}
				break;
			case 19:
			case 23:
				startActivityForResult(pickImageIntent, 21);
				break;
			// A cancelled crop on the avatar camera path goes back to the camera with code 36.
			case 34:
				if (captureUri != null) {
					intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
					intent.putExtra(MediaStore.EXTRA_OUTPUT, captureUri);
					startActivityForResult(intent, 36);
				}
				break;
			case 35:
				startActivityForResult(pickImageIntent, 37);
				break;
			case 38:
				if (captureUri != null) {
					intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
					intent.putExtra(MediaStore.EXTRA_OUTPUT, captureUri);
					startActivityForResult(intent, 40);
				}
				break;
			case 39:
				startActivityForResult(pickImageIntent, 41);
				break;
			}
		}
	}

	// Dispatches clicks by view id. The camera button opens a two-item camera or gallery dialog
	// handled by ProfileBackgroundChoiceListener. Taps on the avatar and the banner open pickers
	// only under the conditions checked below.
	@Override
	public void onClick(View v) {
		int id = v.getId();
		Intent intent;
		switch (id) {

		case R.id.actionbar_search:
			startActivity(new Intent(this, SearchActivity.class));
			break;
		case R.id.actionbar_camera:
			new AlertDialog.Builder(this).setItems(
					new String[] { "拍照", "从图库选择" },
					new ProfileBackgroundChoiceListener(this)).show();
			break;
		case R.id.actionbar_back:
			finish();
			break;
		case R.id.iv_change_avatar:
			// Only friendship state 1 allows an avatar change. Until the profile reply arrives,
			// user carries only the uid.
			if (user.getFriendshipState() == 1) {
			new AlertDialog.Builder(this).setItems(new String[] { "拍照", "从图库选择" },
							new ProfileImageChoiceListener(this)).show();
			}
			break;
		case R.id.path_headimage:
			// Banner changes are gated on the label text rather than on user, so they follow
			// whatever state the button last showed.
			if (followLabel.getText().equals("设置")) {
				new AlertDialog.Builder(this).setItems(
								new String[] { "拍照", "从图库选择" },
								new ProfileExtraImageChoiceListener(this)).show();
			}
			break;

		case R.id.ll_following_container:
			// 跳转页面
			intent = new Intent(ProfileActivity.this, FollowingListActivity.class);
			intent.putExtra("uid", uid);
			startActivity(intent);
			break;
		case R.id.ll_follower_container:
			// 跳转页面
			intent = new Intent(ProfileActivity.this, FollowerListActivity.class);
			intent.putExtra("uid", uid);
			startActivity(intent);
			break;
		case R.id.btn_profile:
			if (followLabel.getText().equals("设置")) {
				// 跳转到设置页面
				intent = new Intent(ProfileActivity.this, ProfileSettingActivity.class);
				startActivityForResult(intent, 33);
			}else {
				// Any other label sends a follow change for the user set by the last profile
				// reply.
				requester.changeFollowing(user,handler);
			}
			break;
		}
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// The system may recreate this screen while the camera is open.
		outState.putParcelable("captureUri", captureUri);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The camera target is restored before anything else, so a result that arrives after
		// recreation can still crop the captured file.
		if (savedInstanceState != null)
			captureUri = savedInstanceState.getParcelable("captureUri");
		setContentView(R.layout.activity_profile);
		requester = new com.welnetix.api.ApiClient(this);

		feeds = new LinkedList<Feed>();
		imageLoader = com.nostra13.universalimageloader.core.ImageLoader.getInstance();
		imageOptions = new com.nostra13.universalimageloader.core.DisplayImageOptions.Builder().cacheInMemory().cacheOnDisc()
				.displayer(new com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer(10)).build();
		adapter = new com.welnetix.adapter.FeedAdapter(this, feeds, imageLoader, imageOptions);
		app = (GloabContext) getApplication();
		uid = getIntent().getStringExtra("uid");
		user = new User();
		user.setUid(uid);
		handler = new Handler(this);
		feedCache = new FeedStore(this);

		// 初始化View;
		backButton = (ImageView) findViewById(R.id.actionbar_back);
		titleView = (TextView) findViewById(R.id.actionbar_title);
		searchButton = (ImageView) findViewById(R.id.actionbar_search);
		cameraButton = ((ImageView) findViewById(R.id.actionbar_camera));
		titleView.setText("个人主页");

		headerView = View.inflate(this, R.layout.layout_profile_header, null);
		followingCountView = (TextView) headerView.findViewById(R.id.tv_following_count);
		followerCountView = (TextView) headerView.findViewById(R.id.tv_follower_count);

		followingContainer = (LinearLayout) headerView.findViewById(R.id.ll_following_container);
		followerContainer = (LinearLayout) headerView.findViewById(R.id.ll_follower_container);

		listView = (PullToRefreshListView) findViewById(R.id.lv_user_feeds);
		feedList = listView.getRefreshableView();
		footerView = View.inflate(this, R.layout.layout_listview_footer, null);
		// Header and footer are added before setAdapter, as older ListView versions require. The
		// footer shows loading for the first page.
		feedList.addHeaderView(headerView);
		feedList.addFooterView(footerView);
		listView.setAdapter(adapter);

		bannerView = (SmartImageView) headerView.findViewById(R.id.path_headimage);
		profileButton = (ProfileButton) headerView.findViewById(R.id.btn_profile);
		followIcon = profileButton.getIcon();
		followLabel = profileButton.getContent();
		avatarView = (SmartImageView) headerView.findViewById(R.id.iv_change_avatar);
		usernameView = (TextView) headerView.findViewById(R.id.tv_profiles_username);
		descriptionView = (TextView) findViewById(R.id.tv_profiles_description);

		backButton.setOnClickListener(this);
		followerContainer.setOnClickListener(this);
		followingContainer.setOnClickListener(this);
		profileButton.setOnClickListener(this);
		avatarView.setOnClickListener(this);
		listView.setOnItemClickListener(this);
		listView.setOnLastItemVisibleListener(this);
		cameraButton.setOnClickListener(this);
		searchButton.setOnClickListener(this);
		bannerView.setOnClickListener(this);

	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		Feed data = (Feed) parent.getItemAtPosition(position);
		if (data != null) {
			Intent intent = new Intent(ProfileActivity.this,
					FeedDetialActivity.class);
			Bundle bundle = new Bundle();
			bundle.putSerializable("feed", data);
			intent.putExtras(bundle);
			startActivity(intent);
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Stops any audio the feed adapter is playing when the screen leaves the foreground.
		CachedAudioPlayer player = adapter.getPlayer();
		if (player != null) {
			player.stopAndCancel();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Every resume, the first one included, refreshes from the "0" anchor and reloads the
		// counts and profile, so changes made on other screens show.
		loadFeeds("0", 18);
		requester.loadFollowCount(uid, handler);
		requester.loadUserInfo(uid, handler);
	}
}
