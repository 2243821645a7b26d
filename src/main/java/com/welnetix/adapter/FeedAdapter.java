/*
 * Binds a LinkedList of Feed beans to list rows: getView inflates or recycles a row, keeps its
 * views in a FeedItemViews tag, and fills in author, picture, description, like count, play count,
 * publish time and up to two preview comments. Each bind creates fresh click listeners and
 * Handlers that capture the row's position and views. The listeners open profile screens, send
 * like requests through feedApi or start audio. The handlers write results back onto the Feed
 * beans and onto the row. playVoice and the comment play listeners share the one player field, so
 * starting a clip with another url stops the current one; the recordState values stored on the
 * beans are what getView reads to redraw play buttons after scrolling.
 */
package com.welnetix.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.local.store.db.FeedStore;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.loopj.android.image.SmartImageView;
import com.welnetix.CachedAudioPlayer;
import com.welnetix.CommonUtils;
import com.welnetix.GloabContext;
import com.welnetix.R;
import com.welnetix.activity.ProfileActivity;
import com.welnetix.api.ApiClient;
import com.welnetix.bean.Feed;
import com.welnetix.bean.LoginUser;
import com.welnetix.ui.RecordPlayButton;

import java.util.LinkedList;

public final class FeedAdapter extends BaseAdapter {

	/**
	 * The single player shared by playVoice and the comment play listeners; null until the first
	 * clip is played, then replaced whenever a clip with a different url starts.
	 */
	CachedAudioPlayer player;
	
	final Context context;
	/**
	 * Stored by reference: rows index straight into this list by position, so the owner's changes
	 * appear after notifyDataSetChanged.
	 */
	final LinkedList<Feed> feeds;
	final com.nostra13.universalimageloader.core.ImageLoader imageLoader;
	private final DisplayImageOptions displayOptions;
	
	private final WindowManager windowManager;
	private final int screenWidth;
	
	final ApiClient feedApi;
	final FeedStore localStore;
	/**
	 * Caches in memory and on disc; used for the content picture so FeedItemHandler can later find
	 * the thumbnail file in the loader's disk cache for sharing.
	 */
	private DisplayImageOptions imageOptions;
	
	SharedPreferences preferences;
	LoginUser loginUser;
	
	/**
	 * Scratch value for the row being bound; only getView writes and reads it.
	 */
	private int recordState;
	
	
	public  FeedAdapter(Context context,LinkedList<Feed> feeds,com.nostra13.universalimageloader.core.ImageLoader imageLoader,DisplayImageOptions displayOptions) {

		this.context = context;
		this.feeds = feeds;
		this.imageLoader = imageLoader;
		this.displayOptions = displayOptions;
		
		windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		// Read once, so the square picture size set in getView does not follow a later change of
		// display width.
		screenWidth = windowManager.getDefaultDisplay().getWidth();
		
		feedApi = new ApiClient(context);
		localStore = new FeedStore(context);
		imageOptions =  new com.nostra13.universalimageloader.core.DisplayImageOptions.Builder()
        .cacheInMemory()
        .cacheOnDisc()
        .build();
		 
		// preferences supplies close_love_sync to FeedItemHandler; loginUser is captured once
		// here, and its tokens decide which share services run after a like.
		preferences = PreferenceManager.getDefaultSharedPreferences(context);
		loginUser = GloabContext.getInstance().getLoginUser();
	}

	public final CachedAudioPlayer getPlayer()
	 {
		 return player;
	 }

	final void toUserProfile(String uid) {
		Intent intent = new Intent(context, ProfileActivity.class);
		intent.putExtra("uid", uid);
		context.startActivity(intent);
	}

	/**
	 * Static entry point for helper classes; it only forwards to toUserProfile.
	 */
	static void openProfile(FeedAdapter adapter, String uid) {
		adapter.toUserProfile(uid);
	}

	/**
	 * Toggles the feed's voice on the shared player, as FirstCommentPlayListener does for a comment.
	 */
	static void playVoice(FeedAdapter adapter, String url, Handler handler) {
		// A new player is built on every call but kept only when there is no player yet or the
		// current one has a different url; otherwise it is dropped and the existing player, with
		// the listener it was built with, is toggled.
		CachedAudioPlayer voicePlayer = new CachedAudioPlayer(url);
		voicePlayer.setStateListener(new PlayStatusForwarder(adapter, handler));
		// With no player yet, the new one becomes current; the url check then matches, and because
		// it is neither playing nor paused it goes to playOrDownload.
		if (adapter.player == null) {
			adapter.player = voicePlayer;
		}
		if (adapter.player.getUrl().equals(voicePlayer.getUrl())) {
			if (adapter.player.isPlaying()) {
				adapter.player.pausePlayback();
			} else if (adapter.player.isPaused()) {
				adapter.player.resumePlayback();
			} else {
				adapter.player.playOrDownload();
			}
		} else {
			// A different clip was current: it is stopped before being replaced, so only one clip
			// plays at a time.
			adapter.player.stopAndCancel();
			adapter.player = voicePlayer;
			adapter.player.playOrDownload();
		}
	}
	
	/**
	 * 
	* Method: isNetworkAvailable 检查当前网络是否可用
	 */
	public final boolean isNetworkAvailable() 
	{
		// A null active network means no connection, so false; otherwise the NetworkInfo's own
		// availability decides.
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		if(cm.getActiveNetworkInfo() != null) {
			return cm.getActiveNetworkInfo().isAvailable();
		}
		return false;
	}
	
	@Override
	public final int getCount() {
		return feeds.size();
	}

	 @Override
	public final Object getItem(int position) {
		 return feeds.get(position);
	}

	 @Override
	public final long getItemId(int position) {
		 // Every row reports id 0, so ids cannot tell rows apart.
		 return 0;
	}
	 
	 @SuppressLint({ "NewApi", "HandlerLeak" }) 
	@Override
	public final View getView(final int position, View convertView,final ViewGroup parent) {
		 FeedItemViews holder;
		 // A recycled row carries its FeedItemViews in the tag set below, so the findViewById
		 // lookups run only once per inflated row.
		 if(convertView != null){
			 holder = (FeedItemViews) convertView.getTag();
		 } else{
			 convertView = View.inflate(context,R.layout.layout_feed_item, null);
			 holder = new FeedItemViews();
			 holder.loveText =  (TextView) convertView.findViewById(R.id.feed_like);
			 holder.contentImage = (SmartImageView) convertView.findViewById(R.id.iv_feed_content);
			 // The content picture is made square from the screen width less 16 pixels; on a
			 // 720-pixel-wide screen it is 704 by 704.
			 holder.contentImage.setLayoutParams(new FrameLayout.LayoutParams(screenWidth-16,screenWidth-16));
			 holder.authorAvatar = (SmartImageView) convertView.findViewById(R.id.iv_feed_author_avatar);
			 holder.nameText = (TextView) convertView.findViewById(R.id.tv_feed_author_name);
			 holder.publishTimeText = (TextView) convertView.findViewById(R.id.tv_feed_publish_time);
			 holder.playCountText = (TextView) convertView.findViewById(R.id.tv_feed_play_count);
			 holder.voiceButton = (RecordPlayButton) convertView.findViewById(R.id.btn_feed_play);
			 //评论
			 holder.firstRecordCommentLayout = (RelativeLayout) convertView.findViewById(R.id.rl_first_record_comment);
			 holder.firstTextCommentLayout = (RelativeLayout) convertView.findViewById(R.id.rl_first_text_comment);
			 holder.firstRecordCommentName = (TextView) convertView.findViewById(R.id.tv_first_record_comment_author_name);
			 holder.firstRecordCommentAvatar = (SmartImageView) convertView.findViewById(R.id.iv_first_record_comment_author_avatar);
			 holder.firstCommentPlayButton = (RecordPlayButton) convertView.findViewById(R.id.btn_first_record_comment_play);
			 holder.secondCommentPlayButton = (RecordPlayButton) convertView.findViewById(R.id.btn_second_record_comment_play);
			 holder.firstTextCommentText = (TextView) convertView.findViewById(R.id.tv_first_text_comment_author_name);
			 holder.firstTextCommentAvatar = (SmartImageView) convertView.findViewById(R.id.iv_first_text_comment_author_avatar);
			 holder.secondRecordCommentLayout = (RelativeLayout) convertView.findViewById(R.id.rl_second_record_comment);
			 holder.secondTextCommentLayout = (RelativeLayout) convertView.findViewById(R.id.rl_second_text_comment);
			 holder.secondRecordCommentName = (TextView) convertView.findViewById(R.id.tv_second_record_comment_author_name);
			 holder.secondRecordCommentAvatar = (SmartImageView) convertView.findViewById(R.id.iv_second_record_comment_author_avatar);
			 holder.secondTextCommentText = (TextView) convertView.findViewById(R.id.tv_second_text_comment_author_name);
			 holder.secondTextCommentAvatar = (SmartImageView) convertView.findViewById(R.id.iv_second_text_comment_author_avatar);
			 holder.commentCountText = (TextView) convertView.findViewById(R.id.tv_comment_count);
			 holder.descriptionText = (TextView) convertView.findViewById(R.id.tv_feed_description_content);
			 holder.descriptionLayout = (RelativeLayout) convertView.findViewById(R.id.rl_feed_description);
			 holder.descriptionAvatar = (SmartImageView) convertView.findViewById(R.id.iv_feed_description_author_avatar);
			 convertView.setTag(holder);
		 }
		 
		 // A new handler per bind captures this position and holder; it is given to the like and
		 // voice listeners and writes play state and counts back to feeds.get(position).
		 final FeedItemHandler feedItemHandler = new FeedItemHandler(FeedAdapter.this,position,holder);
		 
		 //点击头像查看用户主页
		 holder.authorAvatar.setOnClickListener(new FeedAuthorClickListener(FeedAdapter.this,position));
		 
		 // An isLove of "1" draws the like text as selected with white text; any other value draws
		 // it unselected with the other colour.
		 if(feeds.get(position).getIsLove().equals("1")){
			 holder.loveText.setSelected(true);
			 holder.loveText.setTextColor(Color.parseColor("#ffffff"));
		 }else{
			 holder.loveText.setSelected(false);
			 holder.loveText.setTextColor(Color.parseColor("#CA0800"));
		 }
		 
		 // getLove_count is a String, so setText takes it as text, not as a resource id.
		 holder.loveText.setText(feeds.get(position).getLove_count());
		 //给bottom点赞
		 holder.loveText.setOnClickListener(new FeedLoveClickListener(FeedAdapter.this,holder,position,feedItemHandler));
		
		 //说说信息栏
		 holder.descriptionAvatar.setOnClickListener(new FeedAvatarClickListener(FeedAdapter.this,position));
		 
		 //第一条评论头像
		 holder.firstRecordCommentAvatar.setOnClickListener(new FirstCommentAuthorClickListener(FeedAdapter.this,position));
		 //第一条文字评论
		 holder.firstTextCommentAvatar.setOnClickListener(new FeedCommentClickListener(FeedAdapter.this,position));
		 //第二条语音评论
		 holder.secondRecordCommentAvatar.setOnClickListener(new FeedSecondCommentAuthorClickListener(FeedAdapter.this,position));
		 //第二条文字评论
		 holder.secondTextCommentAvatar.setOnClickListener(new FeedSecondTextCommentAuthorClickListener(FeedAdapter.this,position));
	
		
		 
		 // All four comment blocks start hidden so a recycled row never shows the previous feed's
		 // comments; the code below reveals only the ones this feed has.
		 holder.firstRecordCommentLayout.setVisibility(View.GONE);
		 holder.firstTextCommentLayout.setVisibility(View.GONE);
		 holder.secondRecordCommentLayout.setVisibility(View.GONE);
		 holder.secondTextCommentLayout.setVisibility(View.GONE);
		 
		 // Stored states: 1 shows loading, 2 shows the play animation, and anything else,
		 // including the 3 that FeedItemHandler stores on what 1, shows idle.
		 recordState = feeds.get(position).getRecordStated();
		//说说录音状态
		 switch (recordState) {
			case 1:
				holder.voiceButton.showLoading();
				break;
			case 2:
				 holder.voiceButton.startPlayAnimation();
				break;
			default:
				holder.voiceButton.showIdle();
				break;
			}
		 
		 holder.voiceButton.setTimeText(CommonUtils.formatDuration(feeds.get(position).getDuration()));
		 holder.voiceButton.setOnClickListener(new FeedVoicePlayClickListener(FeedAdapter.this,position,feedItemHandler));
		 
		 
		 // An empty description hides the whole block, avatar included; getDescription is expected
		 // to be non-null here.
		 if(feeds.get(position).getDescription().isEmpty()){
			 holder.descriptionLayout.setVisibility(View.GONE);
		 }else{
			 holder.descriptionLayout.setVisibility(View.VISIBLE);
			 holder.descriptionText.setText(feeds.get(position).getDescription());
			 imageLoader.displayImage(feeds.get(position).getAvatar(),holder.descriptionAvatar, displayOptions);
		 }
		 
		//获取说说图片
		 holder.contentImage.setImageBitmap(null);
		 // The bitmap was cleared just before this so the recycled row does not show the last
		 // feed's picture while this one loads; imageOptions caches on disc, which is where
		 // FeedItemHandler later looks up this thumb path for sharing.
		 imageLoader.displayImage(feeds.get(position).getThumb_path(),holder.contentImage, imageOptions);
		 //获取说说用户
		 imageLoader.displayImage(feeds.get(position).getAvatar(),holder.authorAvatar, displayOptions);
		 holder.nameText.setText(feeds.get(position).getUname());
		 
		 //获取说说时间
		 try{
			// Appending "000" multiplies the publish time by 1000 before formatting, so "90" is
			// parsed as 90000.
			String publishTime = CommonUtils.formatTime(Long.parseLong(feeds.get(position).getPublish_time() +"000"));
			holder.publishTimeText.setText(publishTime);
		 } catch(Exception e){
			 // A publish time that fails to parse or format is shown as the raw string.
			 holder.publishTimeText.setText(feeds.get(position).getPublish_time());
		 }
		 
		 //播放次数
		 holder.playCountText.setText(feeds.get(position).getPlay_count()+ "次播放");
		 
		 //填充评论数目
		 holder.commentCountText.setText("查看全部" +feeds.get(position).getComment_count()+"条评论");
		 
		 //填充评论
		 if(feeds.get(position).getComments() != null){
			 //第一条评论
			 if(feeds.get(position).getComments().size()>0){
				 //（播放录音）
				 holder.firstRecordCommentLayout.setVisibility(View.VISIBLE);
				 // The voice-comment block is shown for any first comment; a text comment (type
				 // "1") also shows the text block below.
				 holder.firstRecordCommentName.setText(feeds.get(position).getComments().get(0).getUname() +":");
				 imageLoader.displayImage(feeds.get(position).getComments().get(0).getAvatar(), holder.firstRecordCommentAvatar, displayOptions);
				 // Comment durations are shown raw with two apostrophes, so 5 reads 5''; the
				 // feed's own duration goes through CommonUtils.formatDuration instead.
				 holder.firstCommentPlayButton.setTimeText(feeds.get(position).getComments().get(0).getDuration() +"''");
				 
				 
			    // Same state mapping as the feed's button, read from comment 0's bean.
			    switch (feeds.get(position).getComments().get(0).getRecordStated()) {
					case 1:
						holder.firstCommentPlayButton.showLoading();
						break;
					case 2:
						 holder.firstCommentPlayButton.startPlayAnimation();
						break;
					default:
						holder.firstCommentPlayButton.showIdle();
						break;
			    }
				// A recycled row's play button still holds the last feed's listener: drop it.
				holder.firstCommentPlayButton.setOnClickListener(null);
				//音频
				if(feeds.get(position).getComments().get(0).getType().equals("2")){
					final Handler commentHandler = new FirstCommentHandler(FeedAdapter.this,holder,position);
					// Only a type "2" comment gets a play listener; its handler writes state to
					// comments.get(0).
					holder.firstCommentPlayButton.setOnClickListener(new FirstCommentPlayListener(FeedAdapter.this,position,commentHandler));
					 
				//评论文字
				}else if(feeds.get(position).getComments().get(0).getType().equals("1")){
					 //填充文字评论（主要评论）
					 holder.firstTextCommentLayout.setVisibility(View.VISIBLE);
					 imageLoader.displayImage(feeds.get(position).getComments().get(0).getAvatar(), holder.firstTextCommentAvatar, displayOptions);
					 holder.firstTextCommentText.setText(feeds.get(position).getComments().get(0).getUname() +":" +feeds.get(position).getComments().get(0).getContent());
				}
			}
			
			//第二条评论
			if(feeds.get(position).getComments().size()>1){
				// The second comment shows at most one block: the voice block for type "2" or the
				// text block for type "1"; any other type leaves both hidden.
				if(feeds.get(position).getComments().get(1).getType().equals("2")){
					holder.secondRecordCommentLayout.setVisibility(View.VISIBLE);
					holder.secondTextCommentLayout.setVisibility(View.GONE);
					 //用户名
					holder.secondRecordCommentName.setText(feeds.get(position).getComments().get(1).getUname() +":");
					//头像
					imageLoader.displayImage(feeds.get(position).getComments().get(1).getAvatar(), holder.secondRecordCommentAvatar, displayOptions);
					//录音状态
					switch (feeds.get(position).getComments().get(1).getRecordStated()) {
						case 1:
							holder.secondCommentPlayButton.showLoading();
							break;
						case 2:
							 holder.secondCommentPlayButton.startPlayAnimation();
							break;
						default:
							holder.secondCommentPlayButton.showIdle();
							break;
					}
					holder.secondCommentPlayButton.setTimeText(feeds.get(position).getComments().get(1).getDuration() +"''");
					
					// This handler and listener target comments.get(1) and the second play button,
					// mirroring the first comment's pair.
					final Handler secondCommentHandler = new SecondCommentHandler(FeedAdapter.this,holder,position);
					holder.secondCommentPlayButton.setOnClickListener(new SecondCommentPlayListener(FeedAdapter.this,position,secondCommentHandler));
				
				}else if(feeds.get(position).getComments().get(1).getType().equals("1")){
					holder.secondTextCommentLayout.setVisibility(View.VISIBLE);
					holder.secondRecordCommentLayout.setVisibility(View.GONE);
					//头像
					imageLoader.displayImage(feeds.get(position).getComments().get(1).getAvatar(), holder.secondTextCommentAvatar, displayOptions);
					//评论
					holder.secondTextCommentText.setText(feeds.get(position).getComments().get(1).getUname()+":"+feeds.get(position).getComments().get(1).getContent());
				
				}
			}
		}
		 
		return convertView;
	}

}
