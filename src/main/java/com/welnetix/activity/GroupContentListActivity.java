/*
 * Shows one group's header (logo, avatar, membership flag) and a paged list of its feeds, and lets
 * members post feeds and comments and lets the owner change the group images. Network calls go
 * through GroupApi with this activity's Handler, and the replies come back to handleMessage keyed
 * by string-resource ids, which fills in the group, appends feed pages and inserts new comments.
 * Loading starts with the group info request in onCreate, and the first feed page is requested
 * only once that reply shows membership. Later pages use the feed id near the end of the list as a
 * cursor. Image work runs as a chain of activity results: camera or gallery, then a 1:1 crop, then
 * an upload or the publish screen, with tempImageUri kept across recreation.
 */
package com.welnetix.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.loopj.android.image.SmartImageView;
import com.welnetix.CommonUtils;
import com.welnetix.GloabContext;
import com.welnetix.R;
import com.welnetix.adapter.GroupFeedAdapter;
import com.welnetix.api.ApiClient;
import com.welnetix.api.GroupApi;
import com.welnetix.bean.Comment;
import com.welnetix.bean.Group;
import com.welnetix.bean.GroupFeed;
import com.welnetix.bean.LoginUser;
import com.welnetix.bean.User;
import com.welnetix.image.CropImage;
import com.welnetix.service.AddQzoneShareService;
import com.welnetix.service.SendQQWeiBoService;
import com.welnetix.service.SendWeiBoService;

import java.io.File;
import java.util.LinkedList;

/**
 * 群内容列表
 * 
 */

public class GroupContentListActivity extends Activity implements Handler.Callback,
		View.OnClickListener, AbsListView.OnScrollListener,
		com.handmark.pulltorefresh.library.PullToRefreshBase.OnLastItemVisibleListener,
		com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener<ListView> {

	private User currentUser;
	private GloabContext appContext;
	private SharedPreferences preferences;
	private View headerView;
	private ListView listView;
	private LinearLayout flagLayout;
	private LinearLayout descriptionLayout;
	private PullToRefreshListView pullToRefreshListView;
	private LinearLayout commentLayout;
	private EditText commentEdit;
	private TextView commentSubmitView;
	private ImageLoader imageLoader;
	private DisplayImageOptions imageOptions;
	private GroupApi groupApi;
	private Handler handler;
	private GroupFeedAdapter feedAdapter;
	/**
	 * The same list instance is handed to GroupFeedAdapter in onCreate, so every change here must
	 * be followed by notifyDataSetChanged to reach the screen.
	 */
	private LinkedList<GroupFeed> feeds;
	private SmartImageView groupLogoView;
	private SmartImageView groupAvatarView;
	private ImageView flagImageView;
	/**
	 * Its label text doubles as the membership state: handleMessage, onClick and the add button
	 * compare against these exact strings, so renaming a label changes behaviour.
	 */
	private TextView flagTextView;
	private ApiClient fileUploader;

	private String groupId;
	/**
	 * Set once a page comes back with fewer than five feeds or fails; it blocks onLastItemVisible
	 * until onRefresh clears it.
	 */
	private boolean noMoreData;

	private Group group;
	private ImageView addButton;
	private View footerView;
	private InputMethodManager inputMethodManager;

	/**
	 * The reply target fields hold whatever the setters last stored and are passed unchanged with
	 * each submitted comment; nothing in this class clears them after sending.
	 */
	private String replyTargetId;
	private String replyTargetUid;
	private String replyTargetName;
	private String replyTargetContent;

	/**
	 * Holds the last cropped bitmap, which is written to tempAvatarPath before upload; the logo
	 * and avatar flows share both this field and that file, so each crop overwrites the previous
	 * one.
	 */
	private Bitmap pendingBitmap;
	// 裁剪后的图片暂存路径
	private static final String tempAvatarPath = Environment
			.getExternalStorageDirectory() + "/sampleapp/TEMP_AVATAR.jpg";
	/**
	 * MediaStore entry the camera writes into; the crop step after a camera shot reads it back, so
	 * it must survive recreation (see onSaveInstanceState).
	 */
	Uri tempImageUri;

	public final void setReplyTargetId(String replyTargetId) {
		this.replyTargetId = replyTargetId;
	}

	public final void setReplyTargetUid(String replyTargetUid) {
		this.replyTargetUid = replyTargetUid;
	}

	public final void setReplyTargetName(String replyTargetName) {
		this.replyTargetName = replyTargetName;
	}

	public final void setReplyTargetContent(String replyTargetContent) {
		this.replyTargetContent = replyTargetContent;
	}

	public final LinearLayout getCommentLayout() {
		return commentLayout;
	}

	public final EditText getCommentEdit() {
		return commentEdit;
	}

	// 刷新：清空并从头加载
	@Override
	public final void onRefresh(com.handmark.pulltorefresh.library.PullToRefreshBase<ListView> refreshView) {
		// Clearing first means the "0" cursor page replaces the list instead of being appended
		// after stale items.
		noMoreData = false;
		this.feeds.clear();
		feedAdapter.notifyDataSetChanged();
		groupApi.getGroupFeeds(handler, this.groupId, "0");
	}

	// 加载更多
	@Override
	public final void onLastItemVisible() {
		// Pull-up load more. It stops once a short or failed page has set noMoreData, until a
		// refresh resets that flag.
		if (!noMoreData) {
			// Reads the item two positions before the list end, past the trailing footer, and uses
			// its feed id as the cursor for the next page; if that position holds no item, nothing
			// is requested.
			GroupFeed lastFeed = (GroupFeed) listView.getItemAtPosition(listView
					.getCount() - 2);
			if (lastFeed != null) {
				// The footer acts as a loading indicator and is removed again when the feed reply
				// arrives, whether it succeeded or failed.
				listView.addFooterView(footerView);
				groupApi.getGroupFeeds(handler, this.groupId, lastFeed.getFeed_id());
			}
		}
	}

	@Override
	public void finish() {
		// Hands the current group back with result code 1 on any normal exit, so the caller sees
		// changes made here; paths that call super.finish() directly skip this and set their own
		// result.
		Intent intent = new Intent();
		intent.putExtra("group", this.group);
		this.setResult(1, intent);
		super.finish();
	}

	@Override
	public boolean handleMessage(Message msg) {
		// Each case is keyed by the string-resource id the API uses as msg.what; arg1 0 means
		// success and 1 means failure.
		switch (msg.what) {
		case R.string.get_group_info:
			if (msg.arg1 == 0) {
				this.group = (Group) msg.obj;
				// Owner members get "settings", other members get "joined", everyone else gets
				// "apply to join".
				if (group.getIsmember().equals("1")
						&& this.currentUser.getUid().equals(group.getUid())) {
					this.flagTextView.setText("设置");
					this.flagImageView
							.setImageResource(R.drawable.group_setting_icon);
				} else if (group.getIsmember().equals("1")) {
					this.flagTextView.setText("已加入");
					this.flagImageView
							.setImageResource(R.drawable.join_group_icon);
				} else {
					this.flagTextView.setText("申请加入");
					this.flagImageView
							.setImageResource(R.drawable.not_join_group);
				}

				// Non-members never request feeds, and the footer is dropped so no loading
				// indicator stays visible.
				if (this.flagTextView.getText().equals("设置")
						|| this.flagTextView.getText().equals("已加入")) {
					groupApi.getGroupFeeds(handler, groupId, "0");
				} else {
					listView.removeFooterView(footerView);
				}

				((TextView) findViewById(R.id.actionbar_title))
						.setText(group.getName() + "(" + group.getMembercount()
								+ ")");
				this.groupLogoView.setImageUrl(group.getLogo());
				imageLoader
						.displayImage(group.getFace(), groupAvatarView, imageOptions);
				this.groupLogoView.setImageUrl(group.getLogo());
			}
			break;
		case R.string.get_group_feeds:
			if (msg.arg1 == 0) {
				listView.removeFooterView(footerView);
				pullToRefreshListView.onRefreshComplete();
				LinkedList<GroupFeed> tempFeeds = (LinkedList<GroupFeed>) msg.obj;
				// A page under five items is taken as the last one: for example, 3 feeds set
				// noMoreData so scrolling to the end fetches nothing more; exactly 5 still allows
				// another request.
				if (tempFeeds.size() < 5) {
					noMoreData = true;
				}
				feeds.addAll(tempFeeds);
				feedAdapter.notifyDataSetChanged();
			} else if (msg.arg1 == 1) {
				listView.removeFooterView(footerView);
				pullToRefreshListView.onRefreshComplete();
				noMoreData = true;
			}
			break;
		case R.string.add_group_feed_comment:
			// Clears and hides the comment bar first, then attaches the comment to every feed
			// whose feed id equals the comment's row id, creating the comment list when the feed
			// has none.
			Comment comment = (Comment) msg.obj;
			commentEdit.setText("");
			commentLayout.setVisibility(View.GONE);
			for (GroupFeed feed : feeds) {
				if (feed.getFeed_id().equals(comment.getRow_id())) {
					if (feed.getComment() != null) {
						feed.getComment().addLast(comment);
					} else {
						LinkedList<Comment> comments = new LinkedList<Comment>();
						comments.add(comment);
						feed.setComment(comments);
					}
					feedAdapter.notifyDataSetChanged();
				}
			}
			break;
		}

		// Returning false lets the Handler's own handleMessage run afterwards, which for a plain
		// Handler does nothing.
		return false;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == RESULT_OK) {
			// Successful results drive the image chains: camera results 40, 36 and 20 and gallery
			// results 41, 37 and 21 open the cropper under codes 38/39, 34/35 and 18/19, whose
			// results then upload the logo, upload the avatar or open the feed publisher.
			switch (requestCode) {
			case 0:
			case 1:
				// After the edit or info screen succeeds the group is passed on with RESULT_OK;
				// super.finish() skips this class's finish, which would otherwise overwrite the
				// result with 1.
				Intent intent = new Intent();
				intent.putExtra("group", this.group);
				this.setResult(RESULT_OK, intent);
				super.finish();
				break;
			case 40:
				// All crop requests ask for a square 400 by 400 image, and the cropper returns it
				// as a Bitmap in the "data" extra.
				Intent logoCameraCropIntent = new Intent(this, CropImage.class);
				logoCameraCropIntent.putExtra("aspectX", 1);
				logoCameraCropIntent.putExtra("aspectY", 1);
				logoCameraCropIntent.putExtra("outputX", 400);
				logoCameraCropIntent.putExtra("outputY", 400);
				logoCameraCropIntent.putExtra("scale", true);
				// The camera wrote its picture into tempImageUri, so the crop reads from there,
				// while the gallery branches below use the URI the picker returned.
				logoCameraCropIntent.setData(tempImageUri);
				this.startActivityForResult(logoCameraCropIntent, 38);
				break;
			case 41:
				Intent logoPickCropIntent = new Intent(this, CropImage.class);
				logoPickCropIntent.putExtra("aspectX", 1);
				logoPickCropIntent.putExtra("aspectY", 1);
				logoPickCropIntent.putExtra("outputX", 400);
				logoPickCropIntent.putExtra("outputY", 400);
				logoPickCropIntent.putExtra("scale", true);
				logoPickCropIntent.setDataAndType(data.getData(), "image/jpeg");
				this.startActivityForResult(logoPickCropIntent, 39);
				break;
			case 38:
			case 39:
				// The file is saved before the request is made, because updateGroupInfo is handed
				// that file path rather than the bitmap.
				pendingBitmap = (Bitmap) data.getParcelableExtra("data");
				groupLogoView.setImageBitmap(pendingBitmap);
				CommonUtils.saveBitmap(pendingBitmap, tempAvatarPath);
				this.groupApi.updateGroupInfo(handler, group, new File(tempAvatarPath));
				break;
			case 20:
				Intent feedCameraCropIntent = new Intent(this, CropImage.class);
				feedCameraCropIntent.putExtra("aspectX", 1);
				feedCameraCropIntent.putExtra("aspectY", 1);
				feedCameraCropIntent.putExtra("outputX", 400);
				feedCameraCropIntent.putExtra("outputY", 400);
				feedCameraCropIntent.putExtra("scale", true);
				feedCameraCropIntent.setData(tempImageUri);
				this.startActivityForResult(feedCameraCropIntent, 18);
				break;
			case 21:
				Intent feedPickCropIntent = new Intent(this, CropImage.class);
				feedPickCropIntent.putExtra("aspectX", 1);
				feedPickCropIntent.putExtra("aspectY", 1);
				feedPickCropIntent.putExtra("outputX", 400);
				feedPickCropIntent.putExtra("outputY", 400);
				feedPickCropIntent.putExtra("scale", true);
				feedPickCropIntent.setDataAndType(data.getData(), "image/jpeg");
				this.startActivityForResult(feedPickCropIntent, 19);
				break;
			case 24:
				// 添加群动态
				GroupFeed feed = (GroupFeed) data
						.getSerializableExtra("groupFeed");
				// A newly published feed goes to the top, matching the newest-first order the
				// cursor paging assumes.
				feeds.addFirst(feed);
				feedAdapter.notifyDataSetChanged();
				break;
			case 36:
				Intent avatarCameraCropIntent = new Intent(this, CropImage.class);
				avatarCameraCropIntent.putExtra("aspectX", 1);
				avatarCameraCropIntent.putExtra("aspectY", 1);
				avatarCameraCropIntent.putExtra("outputX", 400);
				avatarCameraCropIntent.putExtra("outputY", 400);
				avatarCameraCropIntent.putExtra("scale", true);
				avatarCameraCropIntent.setData(tempImageUri);
				this.startActivityForResult(avatarCameraCropIntent, 34);
				break;
			case 37:
				Intent avatarPickCropIntent = new Intent(this, CropImage.class);
				avatarPickCropIntent.putExtra("aspectX", 1);
				avatarPickCropIntent.putExtra("aspectY", 1);
				avatarPickCropIntent.putExtra("outputX", 400);
				avatarPickCropIntent.putExtra("outputY", 400);
				avatarPickCropIntent.putExtra("scale", true);
				avatarPickCropIntent.setDataAndType(data.getData(), "image/jpeg");
				this.startActivityForResult(avatarPickCropIntent, 35);
				break;
			case 18:
			case 19:
				// Reuses the crop result intent, bitmap extra included, as the publish screen
				// intent and adds the group; its own result comes back as code 24.
				data.setClass(this, PublishGroupFeedActivity.class);
				data.putExtra("group", this.group);
				this.startActivityForResult(data, 24);
				break;
			case 34:
			case 35:
				pendingBitmap = (Bitmap) data.getParcelableExtra("data");
				this.groupAvatarView.setImageBitmap(pendingBitmap);
				CommonUtils.saveBitmap(pendingBitmap, tempAvatarPath);
				// The avatar goes through ApiClient rather than GroupApi; the shared temp file is
				// overwritten just before, so the two uploads cannot both use it at once.
				this.fileUploader.uploadAvatar(new File(tempAvatarPath),
						handler);
				break;
			}
		} else if (resultCode == 1) {
			// Result code 1 brings back an updated group, for example from this screen's own
			// finish pattern in a child screen; only the title is refreshed, and data must carry a
			// "group" extra.
			this.group=(Group) data.getSerializableExtra("group");
			((TextView) findViewById(R.id.actionbar_title))
			.setText(this.group.getName() + "(" + this.group.getMembercount()
					+ ")");
		} else {
			// Any result other than OK or 1 lands here. For the listed codes it opens the camera
			// or the gallery. Note that request codes 38/39, 34/35 and 18/19 are shared with the
			// OK crop results above.
			// A fresh MediaStore entry serves as the camera output target. If the insert gives
			// null, the camera is not opened.
			tempImageUri = getContentResolver().insert(
					MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new ContentValues());

			// The gallery intent is built on every pass even when a camera branch is taken; the
			// gallery branches do not use tempImageUri.
			Intent picIntent = new Intent(Intent.ACTION_PICK);
			picIntent.setType("image/*");
			switch (requestCode) {
			// 拍照
			case 38:
				if (tempImageUri != null) {
					Intent intent = new Intent(
							MediaStore.ACTION_IMAGE_CAPTURE);
					intent.putExtra(MediaStore.EXTRA_OUTPUT, tempImageUri);
					this.startActivityForResult(intent, 40);
				}
				break;
			// 从图库选取
			case 39:
				this.startActivityForResult(picIntent, 41);
				break;
			case 34:
				if (tempImageUri != null) {
					Intent intent = new Intent(
							MediaStore.ACTION_IMAGE_CAPTURE);
					intent.putExtra(MediaStore.EXTRA_OUTPUT, tempImageUri);
					this.startActivityForResult(intent, 36);
				}
				break;
			case 35:
				this.startActivityForResult(picIntent, 37);
				break;
			case 18:
			// Feed images can start from 18 or 22 for the camera and 19 or 23 for the gallery, and
			// both pairs continue through 20 and 21.
			case 22:
				if (tempImageUri != null) {
					Intent intent = new Intent(
							MediaStore.ACTION_IMAGE_CAPTURE);
					intent.putExtra(MediaStore.EXTRA_OUTPUT, tempImageUri);
					this.startActivityForResult(intent, 20);
				}
				break;
			case 19:
			case 23:
				this.startActivityForResult(picIntent, 21);
				break;
			}
		}
	}

	@Override
	public void onClick(View v) {
		String commentContent = null;
		switch (v.getId()) {
		case R.id.comment_submit:
			commentContent = commentEdit.getText().toString();
			// An empty comment is rejected with a toast before the keyboard is touched or anything
			// is sent.
			if (TextUtils.isEmpty(commentContent)) {
				Toast.makeText(appContext, "评论内容不能为空", Toast.LENGTH_SHORT)
						.show();
				return;
			}

			// Toggles the soft keyboard while an input method is active, here used to close it
			// after typing.
			if (inputMethodManager.isActive()) {
				inputMethodManager.toggleSoftInput(
						InputMethodManager.SHOW_IMPLICIT, InputMethodManager.HIDE_NOT_ALWAYS);
			}
			this.groupApi.addGroupFeedComment(handler, groupId, replyTargetId,
					replyTargetUid, replyTargetName, replyTargetContent,
					commentContent);
			break;
		case R.id.iv_group_logo:
			// Only the group owner can change the logo; for others the click does nothing.
			if (this.currentUser.getUid().equals(this.group.getUid())) {
				new AlertDialog.Builder(GroupContentListActivity.this).setItems(
						new String[] { "拍照", "从图库选择" },
						new GroupLogoPickListener(this)).show();
			}
			break;
		case R.id.iv_group_avatar:
			// The owner gets the image picker for the avatar, while anyone else opens the owner's
			// profile.
			if (this.currentUser.getUid().equals(this.group.getUid())) {
				new AlertDialog.Builder(GroupContentListActivity.this).setItems(
						new String[] { "拍照", "从图库选择" },
						new GroupImageSourceListener(this)).show();
			} else {
				Intent profileIntent = new Intent(this, ProfileActivity.class);
				profileIntent.putExtra("uid", this.group.getUid());
				startActivity(profileIntent);
			}
			break;
		case R.id.ll_group_flag:
			if (this.flagTextView.getText().equals("设置")) {
				Intent intent = new Intent(this, GroupInfoEditActivity.class);
				intent.putExtra("group", this.group);
				intent.putExtra("isEdit", true);
				startActivityForResult(intent, 0);
			} else if (this.flagTextView.getText().equals("申请加入")) {
				// handleMessage has no case for the join reply, so the flag label keeps saying
				// "apply to join" until the group info is loaded again.
				groupApi.joinGroup(handler, groupId);
				// When the user has turned off join sharing in preferences, the join request is
				// still sent but no share services are started.
				boolean closed = preferences.getBoolean("close_add_group_sync", false);
				if(closed)
					break;
				GloabContext context = GloabContext.getInstance();
				LoginUser loginUser = context.getLoginUser();
				String weibo = "我在 #萌宝圈# 加入了" + this.group.getUname() + "的“" + this.group.getName()
						+ "”圈子，都是为了孩子，拼了！你也快来吧！搜索" + loginUser.getUname() + "关注我！http://share.example/join";
				// Each linked account whose access token is not null gets its own share; none are
				// started when neither token is set.
				if (loginUser.getSina_accesstoken() != null) {
					Intent intent = new Intent(appContext,
							SendWeiBoService.class);
					File pic = imageLoader.getDiskCache().get("http://img.example/share.jpg");
					intent.putExtra("access_token",
							loginUser.getSina_accesstoken());
					intent.putExtra("status", weibo);
					intent.putExtra("pic", pic);
					appContext.startService(intent);
				}
				if (loginUser.getQq_accesstoken() != null) {
					Intent sendMoment = new Intent(appContext,
							SendQQWeiBoService.class);
					File pic = imageLoader.getDiskCache().get("http://img.example/share.jpg");
					sendMoment.putExtra("access_token",
							loginUser.getQq_accesstoken());
					sendMoment.putExtra("openid", loginUser.getQq_uid());
					sendMoment.putExtra("pic", pic);
					sendMoment.putExtra("content", weibo);
					appContext.startService(sendMoment);
					// The same intent, with all extras already set, is reused for the second
					// service after adding "images" and switching the target class.
					sendMoment.putExtra("images", "http://img.example/share.jpg");
					sendMoment.setClass(appContext, AddQzoneShareService.class);
					appContext.startService(sendMoment);
				}
			}
			break;
		case R.id.ll_group_description:
			// Opens the group info read-only (isEdit false) under code 1; a successful result
			// returns the group to the caller through the code 1 branch above.
			Intent infoIntent = new Intent(this, GroupInfoEditActivity.class);
			infoIntent.putExtra("group", this.group);
			infoIntent.putExtra("isEdit", false);
			startActivityForResult(infoIntent, 1);
			break;
		case R.id.actionbar_add_groupcontent:
			// Posting is blocked only for the "apply to join" state, so owners and joined members
			// both see the picker.
			if (!this.flagTextView.getText().equals("申请加入")) {
				new AlertDialog.Builder(GroupContentListActivity.this).setItems(
						new String[] { "拍照", "从图库选择" },
						new GroupImagePickListener(this)).show();
			} else {
				Toast.makeText(appContext, "你还不是该群成员",
						Toast.LENGTH_SHORT).show();
			}
			break;
		}
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// The system may recreate this screen while the camera is open.
		outState.putParcelable("tempImageUri", tempImageUri);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Restores the camera target before anything else so that a camera result delivered after
		// recreation can still be cropped.
		if (savedInstanceState != null)
			tempImageUri = savedInstanceState.getParcelable("tempImageUri");
		setContentView(R.layout.activity_group_content);

		this.inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		this.feeds = new LinkedList<GroupFeed>();
		this.appContext = GloabContext.getInstance();
		this.currentUser = appContext.getLoginUser();
		this.preferences = PreferenceManager.getDefaultSharedPreferences(this);
		// The caller must pass the group in the intent; its id is read at once and used for every
		// request.
		group = (Group) getIntent().getSerializableExtra("group");
		this.groupId = this.group.getId();
		this.feedAdapter = new GroupFeedAdapter(this, this.feeds);
		groupApi = new GroupApi();
		this.handler = new Handler(this);
		this.fileUploader = new ApiClient(this);
		this.imageLoader = ImageLoader.getInstance();
		// 配置图片缓存
		this.imageOptions = new com.nostra13.universalimageloader.core.DisplayImageOptions.Builder().cacheInMemory().cacheOnDisc()
				.displayer(new com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer(15)).build();
		findViewById(R.id.actionbar_back).setOnClickListener(
				new GroupContentBackClickListener(this));
		this.addButton = (ImageView) findViewById(R.id.actionbar_add_groupcontent);
		this.commentLayout = (LinearLayout) findViewById(R.id.comment_publish);
		this.commentEdit = (EditText) findViewById(R.id.comment_publisher_edit);
		this.commentSubmitView = (TextView) findViewById(R.id.comment_submit);
		this.pullToRefreshListView = (PullToRefreshListView) findViewById(R.id.list);
		this.listView = pullToRefreshListView.getRefreshableView();
		this.footerView = View.inflate(this,
				R.layout.layout_listview_footer, null);
		// The footer is shown from the start as the loading indicator for the first feed page and
		// is removed by the feed reply, or by the info reply for non-members.
		this.listView.addFooterView(footerView);

		this.headerView = View.inflate(this, R.layout.layout_group_header,
				null);
		this.groupLogoView = (SmartImageView) headerView
				.findViewById(R.id.iv_group_logo);
		this.groupAvatarView = (SmartImageView) headerView
				.findViewById(R.id.iv_group_avatar);
		this.flagImageView = (ImageView) headerView
				.findViewById(R.id.iv_group_flag);
		this.flagTextView = (TextView) headerView
				.findViewById(R.id.tv_group_flag);
		this.flagLayout = (LinearLayout) headerView
				.findViewById(R.id.ll_group_flag);
		this.descriptionLayout = (LinearLayout) headerView
				.findViewById(R.id.ll_group_description);
		// Header and footer are added before the adapter is set, as older Android list views
		// require.
		listView.addHeaderView(headerView);
		pullToRefreshListView.setAdapter(feedAdapter);

		this.groupLogoView.setOnClickListener(this);
		this.groupAvatarView.setOnClickListener(this);
		this.flagLayout.setOnClickListener(this);
		this.descriptionLayout.setOnClickListener(this);
		this.addButton.setOnClickListener(this);
		this.pullToRefreshListView.setOnScrollListener(this);
		this.pullToRefreshListView.setOnLastItemVisibleListener(this);
		this.pullToRefreshListView.setOnRefreshListener(this);

		this.commentSubmitView.setOnClickListener(this);

		// Only the group info is requested here; its reply decides whether the first feed page is
		// loaded.
		groupApi.getGroupInfo(handler, groupId);
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// Any scroll state change hides the comment bar, so an open reply box is dismissed as soon
		// as the list moves.
		commentLayout.setVisibility(View.GONE);
	}

}
