/*
 * Lets the user review a recorded voice clip and a picture passed in by intent, then add a
 * description, topics, mentioned users and a category, pick which accounts to sync to, and upload
 * the feed. Every network call goes through ApiClient with mHandler, so replies come back to
 * handleMessage keyed by msg.what. Child screens for topics, mentions and account binding report
 * back through onActivityResult. After a successful upload (56), the selected sync icons decide
 * where the feed is reposted, then the screen finishes with RESULT_OK. onCreate must run first,
 * because it builds the lists and adapters that every later handler shares.
 */
package com.welnetix.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Handler.Callback;
import android.os.Message;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.welnetix.CachedAudioPlayer;
import com.welnetix.CommonUtils;
import com.welnetix.GloabContext;
import com.welnetix.MessageSender;
import com.welnetix.R;
import com.welnetix.StateListener;
import com.welnetix.adapter.AvatarGridAdapter;
import com.welnetix.adapter.TopicAdapter;
import com.welnetix.adapter.TopicTagAdapter;
import com.welnetix.api.ApiClient;
import com.welnetix.bean.EditTopic;
import com.welnetix.bean.Feed;
import com.welnetix.bean.LoginUser;
import com.welnetix.bean.QQUser;
import com.welnetix.bean.SinaUser;
import com.welnetix.bean.User;
import com.welnetix.service.SendQQWeiBoService;
import com.tencent.mm.sdk.openapi.WXMediaMessage;
import com.tencent.mm.sdk.openapi.WXMusicObject;

import java.io.File;
import java.util.ArrayList;
import java.util.Collection;

public class EditFeedActivity extends Activity implements Callback, TextWatcher, OnClickListener, StateListener {
	/**
	 * Recording path from the "record_path" extra; it is played back, timed for mRecordName and
	 * uploaded.
	 */
	private String mVoicePath;
	private GloabContext mAppContext;
	private Handler mHandler;
	Button mContributButton;
	private AlertDialog.Builder mDialogBuilder;
	private ProgressDialog mProgressDialog;
	private EditText mDescriptionEdit;

	private TextView mAtSomeWho;

	private ImageView mAddImage;
	private ImageButton mPlayLocalRecord;
	private CachedAudioPlayer mAudioPlayer;
	/**
	 * Length of the recording in whole seconds, as text, sent as the record name; a 12-second clip
	 * gives "12".
	 */
	private String mRecordName;
	private Bitmap mPhotoBitmap;

	/**
	 * Topic from the "topic" extra; when present it is preselected and is also passed to
	 * uploadFeed on its own.
	 */
	private EditTopic mDefaultTopic;
	/**
	 * Its tokens decide which sync icons may be toggled; the Sina and QQ sign-in replies write new
	 * tokens into it.
	 */
	private LoginUser mLoginUser;
	TopicTagAdapter mTopicAdapter;
	/**
	 * Topics offered for selection; the topic-list reply (86) fills it and mTopicListAdapter shows
	 * it.
	 */
	ArrayList<EditTopic> mTopicList;

	/**
	 * Each icon's selected state is the sync choice that the upload reply reads; its hint view is
	 * shown and hidden together with that state.
	 */
	private ImageView mSinaHint, mQqWeiboHint, mQqSpaceHint, mWeixinHint;
	private ImageView mSinaIcon, mQqSpaceIcon, mQqWeiboIcon, mWeixinIcon;

	/**
	 * Choices for the contribute dialog; the tapped entry is wrapped in # marks and stored as
	 * mCategory.
	 */
	String[] mCategories = { "睡前故事", "儿童绘本", "童话故事", "经典寓言", "成语故事", "童谣", "诗词" };
	private ApiClient mApiClient;
	private String mDescription;
	private GridView mMentionGrid;
	/**
	 * Topics chosen for this feed; this list backs mTopicAdapter and is also passed to
	 * mTopicListAdapter, so after a change only notifyDataSetChanged is needed.
	 */
	ArrayList<EditTopic> selectedTopics;
	private TextView mTxtTopicAdd;
	AvatarGridAdapter mAtSomeOneAdapter;

	/**
	 * WeChat SDK handle, used to send the music share in the upload reply.
	 */
	private com.tencent.mm.sdk.openapi.IWXAPI api;

	/**
	 * Receives every ApiClient reply for this screen. Returning false lets Handler go on to its
	 * own handleMessage after this one.
	 */
	@Override
	@SuppressLint("NewApi")
	public boolean handleMessage(Message msg) {
		switch (msg.what) {
		case 16:
			// Sina sign-in reply: the account is bound on the server, and the token and uid are
			// stored on mLoginUser, so the Sina icon can be toggled from then on.
			SinaUser sinaToken = (SinaUser) msg.obj;
			mApiClient.bindLogin("sina", sinaToken.getUname(), sinaToken.getUid(), sinaToken.getAccess_token(),
					sinaToken.getAvatar(), mHandler);
			mLoginUser.setSina_accesstoken(sinaToken.getAccess_token());
			mLoginUser.setSina_uid(sinaToken.getUid());
			break;
		case 17:
			// QQ sign-in reply: the same as Sina, with the openid stored as the QQ uid.
			QQUser qqAccessToken = (QQUser) msg.obj;
			mApiClient.bindLogin("qzone", qqAccessToken.getNickname(), qqAccessToken.getOpenid(),
					qqAccessToken.getAccess_token(), qqAccessToken.getAvatar(), mHandler);
			mLoginUser.setQq_accesstoken(qqAccessToken.getAccess_token());
			mLoginUser.setQq_uid(qqAccessToken.getOpenid());
			break;
		case 19:
			// Sina binding done: the Sina icon is switched on at once and the progress dialog
			// opened in onActivityResult is closed.
			mSinaIcon.setSelected(true);
			mSinaHint.setVisibility(View.VISIBLE);
			mProgressDialog.dismiss();
			Toast.makeText(EditFeedActivity.this, "绑定成功", Toast.LENGTH_SHORT).show();
			break;
		case 20:

			// QQ binding done: the Qzone icon ends up selected with its hint shown, and the QQ
			// Weibo icon keeps its current state.
			mQqSpaceIcon.setSelected(false);
			mQqSpaceHint.setVisibility(View.GONE);
			mQqSpaceIcon.setSelected(true);
			mQqSpaceHint.setVisibility(View.VISIBLE);
			mProgressDialog.dismiss();
			Toast.makeText(EditFeedActivity.this, "绑定成功", Toast.LENGTH_SHORT).show();
			break;

		case 86:// 获取话题列表
			Collection<EditTopic> loadedTopics = (Collection<EditTopic>) msg.obj;
			// Server topics are appended, and then a local "#自定义" entry with id "8" is added, so
			// that entry comes last after each reply.
			mTopicList.addAll(loadedTopics);
			EditTopic customTopic = new EditTopic();
			customTopic.setName("#自定义");
			customTopic.setId("8");
			mTopicList.add(customTopic);
			mTopicListAdapter.notifyDataSetChanged();
			break;
		case 58:// 发布失败：可以再试
			// The upload failed, so the confirm button that onClick disabled is enabled again and
			// the user can retry.
			mConfirmPublish.setEnabled(true);
			break;
		case 56:// 发布声音
			// The upload succeeded. Each selected icon triggers its own repost of the returned
			// feed, and the screen finishes whether or not any icon is selected.
			Feed publishResult = (Feed) msg.obj;
			if (mSinaIcon.isSelected())
				mApiClient.postWeiboStatus(publishResult.getSinaSyncInfo(), new File(mPicPath), mHandler);

			if (mQqWeiboIcon.isSelected()) {
				mApiClient.postQqStatus(publishResult.getQqSyncInfo(), new File(mPicPath), mHandler);

				// QQ Weibo also starts SendQQWeiBoService, passing the stored QQ token, the
				// openid, the sync text and the local picture file.
				Intent intentSendToQQ = new Intent(this, SendQQWeiBoService.class);
				intentSendToQQ.putExtra("access_token", mLoginUser.getQq_accesstoken());
				intentSendToQQ.putExtra("openid", mLoginUser.getQq_uid());

				intentSendToQQ.putExtra("content", publishResult.getQqSyncInfo());
				intentSendToQQ.putExtra("pic", new File(mPicPath));
				startService(intentSendToQQ);

			}
			if (mQqSpaceIcon.isSelected())

				mApiClient.shareQq(publishResult.getQqSyncInfo(), publishResult.getThumb_path(), mHandler);
			if (mWeixinIcon.isSelected()) {
				// The Weixin share is a music object that points at the returned amr path, with
				// the local picture decoded and turned into bytes for the thumbnail.
				WXMusicObject music = new WXMusicObject();
				music.musicUrl = publishResult.getAmr_path();
				WXMediaMessage mediaMessage = new WXMediaMessage();
				mediaMessage.mediaObject = music;
				mediaMessage.title = "看图片讲故事，和小伙伴一起锻炼语言思维能力！我在“妈妈听”讲了个有趣的故事，快带你家宝贝儿来听听吧>>>";
				Bitmap bmp = BitmapFactory.decodeFile(mPicPath);
				mediaMessage.thumbData = CommonUtils.bitmapToBytes(bmp);
				com.tencent.mm.sdk.openapi.SendMessageToWX.Req req = new com.tencent.mm.sdk.openapi.SendMessageToWX.Req();
				// Appending the current time in milliseconds gives each request its own
				// transaction string.
				req.transaction = "music" + System.currentTimeMillis();
				req.message = mediaMessage;
				req.scene = 1;
				api.sendReq(req);
			}

			// RESULT_OK tells the calling screen that the feed was published.
			setResult(RESULT_OK);
			finish();
			break;
		default:
			break;
		}
		return false;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Results with no data are ignored for every request code.
		if (data != null)
			switch (requestCode) {
			case 17:

				// The token is the text between "#access_token=" and "&expires_in=":
				// "...#access_token=T&expires_in=N" gives T, which is then used to look up the QQ
				// identity.
				String QqResponse = data.getStringExtra("qq_url");
				mProgressDialog.setMessage("正在绑定...");
				mProgressDialog.show();

				String tokenAndRest = QqResponse.split("#access_token=")[1];
				String expiryAndRest = tokenAndRest.split("&expires_in=")[1];
				String accessToken = tokenAndRest.split("&expires_in=")[0];
				mApiClient.loadQqMe(accessToken, mHandler);
				break;
			case 16:
				mProgressDialog.setMessage("正在绑定...");
				mProgressDialog.show();
				// The code is the text after "code=": "...?code=C" gives C, which is then
				// exchanged for a Sina token.
				String SinaResponse = data.getStringExtra("sina_url");
				String[] arr = SinaResponse.split("code=");
				String code = arr[1];
				mApiClient.requestSinaAccessToken(code, mHandler);
				break;
			case 25:
				// Topics picked in AddTopicActivity are appended to the shared list, so refreshing
				// the tag grid's adapter is enough.
				ArrayList<EditTopic> addedTopics = (ArrayList<EditTopic>) data.getSerializableExtra("topics");
				selectedTopics.addAll(addedTopics);
				mTopicAdapter.notifyDataSetChanged();
				break;
			case 32:
				// The picker returns the whole mention list, which replaces mentionedUsers, so a
				// new adapter is bound to the new list.
				mentionedUsers = (ArrayList<User>) data.getSerializableExtra("users");

				mAtSomeOneAdapter = new AvatarGridAdapter(this, mentionedUsers);
				mMentionGrid.setAdapter(mAtSomeOneAdapter);
				break;
			}

	}

	private ImageView mBack, mConfirmPublish;
	private GridView mTopicTagGrid;
	/**
	 * Picture path from the "image_path" extra, used for the preview, the upload and every sync
	 * share.
	 */
	String mPicPath;
	/**
	 * Stays empty unless a category is tapped in the contribute dialog, and is sent to the upload
	 * as it is.
	 */
	String mCategory = "";
	private Intent mAtSomeoneIntent;

	/**
	 * Users to notify; the mention button caps it at 8, and it becomes a comma-joined uid string
	 * at publish.
	 */
	ArrayList<User> mentionedUsers;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_edit);

		api = com.tencent.mm.sdk.openapi.WXAPIFactory.createWXAPI(this, "YOUR_WX_APP_ID");

		Intent intent = getIntent();
		mVoicePath = intent.getStringExtra("record_path");
		mPicPath = intent.getStringExtra("image_path");
		mAudioPlayer = new CachedAudioPlayer();
		// The picture is decoded once, here, for the preview.
		mPhotoBitmap = BitmapFactory.decodeFile(mPicPath);

		mApiClient = new ApiClient(this);

		mAppContext = (GloabContext) getApplication();
		mLoginUser = mAppContext.getLoginUser();
		// Both lists are created before the adapters below, which hold them, and before
		// loadGuideTopics can send its reply.
		selectedTopics = new ArrayList<EditTopic>();
		mTopicList = new ArrayList<EditTopic>();

		mentionedUsers = new ArrayList<User>();

		mDialogBuilder = new AlertDialog.Builder(this);
		mHandler = new Handler(this);

		mRecordName = CachedAudioPlayer.getDurationSeconds(mVoicePath) + "";
		mProgressDialog = new ProgressDialog(this);

		mDefaultTopic = (EditTopic) intent.getSerializableExtra("topic");
		// A topic passed in starts as the first selected topic.
		if (mDefaultTopic != null)
			selectedTopics.add(mDefaultTopic);
		mTopicAdapter = new TopicTagAdapter(this, selectedTopics);

		// The list adapter receives the selected list and the tag adapter as well as the offered
		// topics.
		mTopicListAdapter = new TopicAdapter(this, mTopicList, selectedTopics, mTopicAdapter);

		mContributButton = (Button) findViewById(R.id.et_contribute);
		mAddImage = (ImageView) findViewById(R.id.iv_feed_image);
		mAddImage.setImageBitmap(mPhotoBitmap);

		mPlayLocalRecord = (ImageButton) findViewById(R.id.ib_record_publish_play);
		mBack = (ImageView) findViewById(R.id.actionbar_back);
		mConfirmPublish = (ImageView) findViewById(R.id.iv_confirm_publish);
		mAtSomeWho = (TextView) findViewById(R.id.tv_at_someone);
		mDescriptionEdit = (EditText) findViewById(R.id.et_edit_description);
		// The description is capped at 1000 characters, and onTextChanged warns when the text
		// reaches that length.
		InputFilter filter = new InputFilter.LengthFilter(1000);
		InputFilter[] filter_arr = { filter };
		mDescriptionEdit.setFilters(filter_arr);
		mSinaHint = (ImageView) findViewById(R.id.sync_icon_select_hint_1);
		mQqWeiboHint = (ImageView) findViewById(R.id.sync_icon_select_hint_2);
		mQqSpaceHint = (ImageView) findViewById(R.id.sync_icon_select_hint_3);
		mWeixinHint = (ImageView) findViewById(R.id.sync_icon_select_hint_4);

		mSinaIcon = (ImageView) findViewById(R.id.sync_icon_sina_weibo);
		mQqSpaceIcon = (ImageView) findViewById(R.id.sync_icon_qqspace);
		mQqWeiboIcon = (ImageView) findViewById(R.id.sync_icon_qqweibo);
		mWeixinIcon = (ImageView) findViewById(R.id.sync_icon_weixin);

		// Weixin sync starts on. Both QQ icons start on only when a QQ token exists, and Sina only
		// when a Sina token exists.
		mWeixinHint.setVisibility(View.VISIBLE);
		mWeixinIcon.setSelected(true);
		if (mLoginUser.getQq_accesstoken() != null) {
			mQqSpaceIcon.setSelected(true);
			mQqWeiboIcon.setSelected(true);
			mQqWeiboHint.setVisibility(View.VISIBLE);
			mQqSpaceHint.setVisibility(View.VISIBLE);
		}
		if (mLoginUser.getSina_accesstoken() != null) {
			mSinaIcon.setSelected(true);
			mSinaHint.setVisibility(View.VISIBLE);
		}

		mTopicTagGrid = (GridView) findViewById(R.id.gridview2);
		mTopicTagGrid.setAdapter(mTopicAdapter);
		((GridView) findViewById(R.id.gridview1)).setAdapter(mTopicListAdapter);

		mMentionGrid = (GridView) findViewById(R.id.gridview3);

		mTxtTopicAdd = (TextView) findViewById(R.id.tv_add_topic);

		mContributButton.setOnClickListener(this);

		mAudioPlayer.setStateListener(this);
		mPlayLocalRecord.setOnClickListener(this);
		mBack.setOnClickListener(this);
		mConfirmPublish.setOnClickListener(this);
		mDescriptionEdit.addTextChangedListener(this);
		mAtSomeWho.setOnClickListener(this);

		mSinaIcon.setOnClickListener(this);
		mQqWeiboIcon.setOnClickListener(this);
		mQqSpaceIcon.setOnClickListener(this);
		mWeixinIcon.setOnClickListener(this);
		mTxtTopicAdd.setOnClickListener(this);

		mTopicTagGrid.setOnItemClickListener(new EditFeedTopicRemoveListener(this));

		mMentionGrid.setOnItemClickListener(new EditFeedUserRemoveListener(this));

		// Requested last, once mTopicList and mTopicListAdapter exist, because the reply (86)
		// writes to both.
		mApiClient.loadGuideTopics(mHandler);
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Playback stops whenever the screen leaves the foreground.
		mAudioPlayer.stopAndCancel();
	}

	@Override
	protected void onResume() {
		super.onResume();

	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.iv_confirm_publish:// 确定发布

			// Playback is stopped before uploading the voice file. The button takes no second tap
			// until the upload fails (58), so the feed is uploaded once.
			mConfirmPublish.setEnabled(false);
			mAudioPlayer.stopAndCancel();
			mDescription = mDescriptionEdit.getText().toString();
			// Each topic becomes "#name# ", so topics A and B give "#A# #B# ".
			StringBuffer topics = new StringBuffer();
			for(EditTopic selected:selectedTopics)
				topics.append("#"+selected.getName() +"# ");
			
			StringBuffer mentioneduids = new StringBuffer();
			// Uids are joined with a trailing comma: users 3 and 5 give "3,5,", and no users give
			// an empty string.
			for(User mu:mentionedUsers)
				mentioneduids.append(mu.getUid()+",");
			
			mApiClient.uploadFeed(mLoginUser.getUid(), new File(mPicPath), new File(mVoicePath), mRecordName,
					mDescription, topics.toString(),mentioneduids.toString(),mDefaultTopic, mCategory, mHandler);
			break;

		case R.id.et_contribute:// 投稿
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			// No item starts checked (-1). mCategory changes on each tap, before either button is
			// pressed, so Cancel keeps the last category tapped.
			builder.setSingleChoiceItems(mCategories, -1, new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int item) {
					mCategory = "#" + mCategories[item] + "#";
				}
			}).setNegativeButton("取消", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
				}
			}).setPositiveButton("确定", new DialogInterface.OnClickListener() {

				@Override
				public void onClick(DialogInterface arg0, int arg1) {

					// Confirming switches the Sina icon and its hint on.
					mSinaIcon.setSelected(true);
					mSinaHint.setVisibility(View.VISIBLE);
				}
			});
			builder.show();
			break;
		case R.id.ib_record_publish_play:// 播放
			mAudioPlayer.playFromPath(mVoicePath);
			break;
		case R.id.actionbar_back:// 返回
			// Back opens a two-item menu, and EditFeedResultListener handles the choice.
			mDialogBuilder.setItems(new String[] { "重新录音", "取消发布" },
					new EditFeedResultListener(this)).show();
			break;

		case R.id.sync_icon_sina_weibo:
			// The Sina, QQ Weibo and Qzone icons toggle only when the matching token exists;
			// otherwise the matching unbound dialog is shown.
			if (mLoginUser.getSina_accesstoken() != null) {
				if (mSinaIcon.isSelected()) {
					mSinaIcon.setSelected(false);
					mSinaHint.setVisibility(View.GONE);
				} else {
					mSinaIcon.setSelected(true);
					mSinaHint.setVisibility(View.VISIBLE);
				}
			} else
				MessageSender.showSinaUnboundDialog(EditFeedActivity.this);
			break;
		case R.id.sync_icon_qqweibo:
			if (mLoginUser.getQq_accesstoken() != null) {
				if (mQqWeiboIcon.isSelected()) {
					mQqWeiboIcon.setSelected(false);
					mQqWeiboHint.setVisibility(View.GONE);
				} else {
					mQqWeiboIcon.setSelected(true);
					mQqWeiboHint.setVisibility(View.VISIBLE);
				}
			} else
				MessageSender.showQqUnboundDialog(EditFeedActivity.this);
			break;
		case R.id.sync_icon_qqspace:
			if (mLoginUser.getQq_accesstoken() != null) {
				if (mQqSpaceIcon.isSelected()) {
					mQqSpaceIcon.setSelected(false);
					mQqSpaceHint.setVisibility(View.GONE);
				} else {
					mQqSpaceIcon.setSelected(true);
					mQqSpaceHint.setVisibility(View.VISIBLE);
				}
			} else
				MessageSender.showQqUnboundDialog(EditFeedActivity.this);
			break;

		case R.id.sync_icon_weixin:
			// Weixin toggles without any account check.
			if (mWeixinIcon.isSelected()) {
				mWeixinIcon.setSelected(false);
				mWeixinHint.setVisibility(View.GONE);
			} else {
				mWeixinIcon.setSelected(true);
				mWeixinHint.setVisibility(View.VISIBLE);
			}
			break;

		case R.id.tv_add_topic:// 添加话题
			// Eight topics is the limit, and the picker is told how many are already selected.
			if (selectedTopics.size() == 8) {
				Toast.makeText(EditFeedActivity.this, "最多只能添加8个话题", Toast.LENGTH_SHORT).show();
				break;
			}

			Intent targetIntent = new Intent(this, AddTopicActivity.class);
			targetIntent.putExtra("topicCount", selectedTopics.size());
			startActivityForResult(targetIntent, 25);
			break;
		case R.id.tv_at_someone:// @提到某人
			// Mentions are also capped at 8. The current list goes to the picker, and its reply
			// (32) replaces this list.
			if (mentionedUsers.size() == 8) {
				Toast.makeText(EditFeedActivity.this, "通知人不能超过8个", Toast.LENGTH_SHORT).show();
			} else {
				mAtSomeoneIntent = new Intent(this, AtSomeSelectActivity.class);
				mAtSomeoneIntent.putExtra("users", mentionedUsers);
				startActivityForResult(mAtSomeoneIntent, 32);
			}
			break;
		default:
			break;
		}

	}

	@Override
	public void afterTextChanged(Editable s) {

	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {

	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		// The check is for equality because the length filter keeps the text from going past 1000,
		// so the toast shows whenever an edit lands on the limit.
		if (s.length() == 1000) {
			Toast.makeText(EditFeedActivity.this, "字数不能超过1000个", Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * Adapter for the grid of offered topics, created in onCreate and refreshed by the topic-list
	 * reply (86).
	 */
	TopicAdapter mTopicListAdapter;

	@Override
	public final void onStateChanged(int state) {
		// The pause icon shows only while PLAYING, and every other state shows play.
		if (state == CachedAudioPlayer.State.PLAYING) {
			mPlayLocalRecord.setImageResource(android.R.drawable.ic_media_pause);
		} else {
			mPlayLocalRecord.setImageResource(android.R.drawable.ic_media_play);
		}
	}
}
