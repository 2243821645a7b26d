/*
 * Builds a three-page discovery screen: a shake page that fetches and plays a story, a page of
 * recommendations, daily topic, groups, users and latest feeds, and a page for story search and
 * story categories. onCreate creates adapters over shared lists, inflates the pages in initViews,
 * wires the listeners, and then sends the network requests. Their replies arrive in handleMessage
 * through one Handler, which fills those lists or views according to the message code. The
 * accelerometer is registered only while the shake page shows, and a strong reading starts a
 * request. A Feed delivered as message 97 has its audio cached to a file under appDir and played,
 * and the player's state callback fills the shake card.
 */
package com.welnetix.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.os.Vibrator;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.loopj.android.image.SmartImageView;
import com.welnetix.CachedAudioPlayer;
import com.welnetix.CommonUtils;
import com.welnetix.R;
import com.welnetix.StateListener;
import com.welnetix.adapter.FeedGridAdapter;
import com.welnetix.adapter.RecommendGroupAdapter;
import com.welnetix.adapter.RecommendUserAdapter;
import com.welnetix.adapter.StoryCategoryAdapter;
import com.welnetix.api.ApiClient;
import com.welnetix.api.FeedApiClient;
import com.welnetix.bean.DayTopic;
import com.welnetix.bean.Feed;
import com.welnetix.bean.Group;
import com.welnetix.bean.RecommandContent;
import com.welnetix.bean.StoryCategory;
import com.welnetix.bean.User;
import com.welnetix.ui.MyViewPager;
import com.welnetix.ui.indicator.CirclePageIndicator;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedList;

public class FindActivity extends android.support.v4.app.FragmentActivity implements SensorEventListener, Handler.Callback,
		android.support.v4.view.ViewPager.OnPageChangeListener, View.OnClickListener, AdapterView.OnItemClickListener, StateListener {

	/**
	 * Directory under external storage that holds story audio files; case 97 names each file after
	 * the last path segment of its audio URL.
	 */
	private static String appDir = Environment.getExternalStorageDirectory() + "/momting";

	private GridView storyGrid;
	private ArrayList<StoryCategory> categories;
	private StoryCategoryAdapter categoryAdapter;
	private Button searchButton;
	private EditText searchInput;
	MyViewPager pager;
	private CirclePageIndicator pageIndicator;
	private com.nostra13.universalimageloader.core.ImageLoader imageLoader;
	private DisplayImageOptions imageOptions;
	//每日话题
	private SmartImageView dayTopicImage;
	private SmartImageView recommendImage1;
	private SmartImageView recommendImage2;
	//最新feed
	private GridView latestGrid;
	private FeedGridAdapter latestFeedAdapter;
	private CachedAudioPlayer storyPlayer;
	private TextView latestMoreText;
	private GridView recommendGroupGrid;
	private RecommendGroupAdapter groupAdapter;
	
	private RecommendUserAdapter userAdapter;
	
	private RelativeLayout friendsGroupLayout;
	private RelativeLayout interestGroupLayout;
	private RelativeLayout lifeGroupLayout;
	private RelativeLayout childhoodGroupLayout;
	
	private RelativeLayout mingshiLayout;
	
	private GridView recommendUserGrid;
	
	/**
	 * Package-visible; set by the recommend_content reply just before a new
	 * FindRecommendPagerAdapter is built for the pager.
	 */
	ArrayList<RecommandContent> recommendContents;
	
	/**
	 * Entries for the two top tiles; null until their reply arrives, which the image1 and image2
	 * clicks check for.
	 */
	private ArrayList<RecommandContent> topRecommends;

	private FeedApiClient contentService;
	private ApiClient apiClient;
	Handler handler;

	// 故事分类id和名称数组
	
	private String[] categoryIds = { "4", "5", "6", "7", "8", "9", "10", "12", "13", "14", "16" };
	/**
	 * Parallel to categoryIds and to the order in which onCreate builds categories, so grid
	 * position i opens id categoryIds[i] with name categoryNames[i]; all three must keep the same
	 * 11-entry order.
	 */
	private String[] categoryNames = { "睡前故事", "儿童绘本", "童话故事", "经典寓言", "成语故事", "童谣", "诗词", "动画歌曲", "英文儿歌", "轻音乐",
			"西游记" };

	// 存放三个页面的数组
	ArrayList<View> pages;
	// 首页的三个指示点
	private ArrayList<View> dots;
	// 三个指示点的id数组
	private int[] dotIds;
	// 当前选中的页面下标
	private int currentDot = 1;
	// 故事摇一摇页面
	private View shakeView;
	// 最新页面
	private View latestView;
	// 找故事页面
	private View storyView;
	// 首页ViewPager
	private ViewPager mainPager;
	// 传感器管理类
	private SensorManager sensorManager;
	// 震动
	private Vibrator vibrator;

	/**
	 * Backing lists handed to the grid adapters in onCreate; handleMessage edits them in place and
	 * then notifies, so they must not be reassigned.
	 */
	private LinkedList<Feed> latestFeeds = new LinkedList<Feed>();
	private ArrayList<Group> recommendGroups = new ArrayList<Group>();
	private ArrayList<User> recommendUsers = new ArrayList<User>();

	private ProgressBar shakeProgress;
	private TextView durationText;
	private ImageView  playButton;
	private SmartImageView authorAvatar;
	private TextView descriptionText;
	private TextView shakeHintText;
	private LinearLayout shakeContent;
	/**
	 * Feed most recently received for the shake page; onStateChanged reads it to fill the card
	 * once playback starts.
	 */
	private Feed currentFeed;


	@SuppressLint("NewApi")
	@Override
	public boolean handleMessage(Message msg) {
		// Each case handles one reply, chosen by its what code; R.string ids serve as codes
		// alongside plain numbers, so a new code must not match any existing one.
		switch (msg.what) {
		case 35:
			LinkedList<Feed> newFeeds = (LinkedList<Feed>) msg.obj;
			// The latest-feeds reply replaces the list instead of appending to it, then scrolls
			// the page back to the top; the cast requires the root of new_activity_find to be a
			// ScrollView.
			latestFeeds.clear();
			latestFeeds.addAll(newFeeds);
			latestFeedAdapter.notifyDataSetChanged();
			ScrollView scrollView = (ScrollView) latestView;
			scrollView.scrollTo(0, 0);
			break;
		case R.string.recommend_group:
			ArrayList<Group> groups = (ArrayList<Group>) msg.obj;
			// Group and user replies append, so a repeated reply adds its entries a second time.
			recommendGroups.addAll(groups);
			groupAdapter.notifyDataSetChanged();
			break;
		case R.string.recommand_user:
			ArrayList<User> users = (ArrayList<User>) msg.obj;
			recommendUsers.addAll(users);
			userAdapter.notifyDataSetChanged();
			break;
		case R.string.recommend_content:
			recommendContents = (ArrayList<RecommandContent>) msg.obj;
			// A fresh adapter is made on each reply, and the indicator is bound to the pager again
			// after the adapter is set.
			FindRecommendPagerAdapter pagerAdapter = new FindRecommendPagerAdapter(this);
				 pager.setAdapter(pagerAdapter);
			pageIndicator.setViewPager(pager);
			break;
		case 85:
			ArrayList<DayTopic> topics = (ArrayList<DayTopic>) msg.obj;
			// Only the first topic's small picture is shown, so the list must hold at least one
			// entry.
			DayTopic topic = topics.get(0);
			dayTopicImage.setImageUrl(topic.getSmall_pic());
			break;
		case R.string.my_love_comment:
			topRecommends = (ArrayList<RecommandContent>) msg.obj;
			// Needs at least two entries: index 0 fills recommendImage1 and index 1 fills
			// recommendImage2, the same indexes the image1 and image2 clicks read.
			imageLoader.displayImage(topRecommends.get(0).getImg(), recommendImage1, imageOptions);
			imageLoader.displayImage(topRecommends.get(1).getImg(), recommendImage2, imageOptions);
			break;
		case 97:
			currentFeed = (Feed)msg.obj;
			// The local name is the URL's last path segment; for example, a path ending in
			// /s/abc.amr gives appDir/abc.amr. With no slash, lastIndexOf returns -1, substring
			// starts at 0, and the whole path is used.
			amrFile = new File(appDir,currentFeed.getAmr_path().substring(currentFeed.getAmr_path().lastIndexOf("/") + 1));  
			tempFile = new File(amrFile.getAbsolutePath()+".temp");
			if (amrFile.exists()) {//表示文件已经下载
				// Already cached: posts message 0, which plays amrFile.
				handler.sendEmptyMessage(0);
			}else{
				String url = currentFeed.getAmr_path();
				// Otherwise the audio is fetched on a separate thread, so handleMessage, which
				// runs on the main thread, does not block.
				AmrDownloadThread downloadThread = new AmrDownloadThread(this,url);
				downloadThread.start();
			}
			break;
		case 0:
			// Plays whatever amrFile names when this message is handled, so it relies on case 97
			// having set it.
			storyPlayer.playFromPath(amrFile.getAbsolutePath());
			break;
		}
		// Returning false lets the Handler's own handleMessage run as well, and for a plain
		// Handler that does nothing.
		return false;
	}

	
	private void initViews() {
		mainPager = (ViewPager) findViewById(R.id.viewpager);
		// A limit of 3 keeps all three pages alive, so their views and listeners persist while the
		// user swipes.
		mainPager.setOffscreenPageLimit(3);
		
		latestView = View.inflate(this,R.layout.new_activity_find, null);
		shakeView = View.inflate(this, R.layout.layout_shake, null);
		storyView = View.inflate(this, R.layout.layout_story, null);

		// Order matters: index 0 is the shake page, 1 the main page and 2 the story page. This
		// matches the dots, the sensor checks in onPageScrolled and onResume, and
		// setCurrentItem(1) below.
		pages.add(shakeView);
		pages.add(latestView);
		pages.add(storyView);
		
		for (int i = 0; i < dotIds.length; i++) {
			dots.add(findViewById(dotIds[i]));
		}

		// Looked up in latestView rather than the activity, because these views live in the
		// inflated page layout.
		pager = (MyViewPager)latestView.findViewById(R.id.viewpager);
		
		dayTopicImage = (SmartImageView) latestView.findViewById(R.id.iv_daytopic);
		recommendImage1 = (SmartImageView) latestView.findViewById(R.id.image1);
		recommendImage2 = (SmartImageView) latestView.findViewById(R.id.image2);
		
		pageIndicator = (CirclePageIndicator) latestView.findViewById(R.id.indicator);
		latestGrid = (GridView) latestView.findViewById(R.id.gridview);
		// The adapters were created in onCreate before this call, so the grids receive them here.
		latestGrid.setAdapter(latestFeedAdapter);
		recommendGroupGrid = (GridView) latestView.findViewById(R.id.recommand_group);
		recommendGroupGrid.setAdapter(groupAdapter);
		recommendUserGrid = (GridView) latestView.findViewById(R.id.recommand_user);
		recommendUserGrid.setAdapter(userAdapter);
		
		latestMoreText = (TextView) latestView.findViewById(R.id.tv_latest_more);
		
		
		friendsGroupLayout = (RelativeLayout) latestView.findViewById(R.id.rl_group_friends);
		interestGroupLayout = (RelativeLayout) latestView.findViewById(R.id.rl_group_interest);
		lifeGroupLayout = (RelativeLayout) latestView.findViewById(R.id.rl_group_life);
		childhoodGroupLayout = (RelativeLayout) latestView.findViewById(R.id.rl_group_childhood);
		
		mingshiLayout = (RelativeLayout) latestView.findViewById(R.id.rl_mingshi);
		
		// 摇一摇界面
		shakeHintText = (TextView) shakeView.findViewById(R.id.tv_shake_hint);
		shakeContent = (LinearLayout) shakeView.findViewById(R.id.ll_shake_content);
		shakeProgress = (ProgressBar) shakeView.findViewById(R.id.pb_loading);
		durationText= (TextView) shakeView.findViewById(R.id.tv_duration);
		playButton = (ImageView) shakeView.findViewById(R.id.iv_story_play);
		authorAvatar =(SmartImageView) shakeView.findViewById(R.id.iv_author_avatar);
		descriptionText = (TextView) shakeView.findViewById(R.id.tv_description);
		
		//找故事界面
		searchButton = (Button) storyView.findViewById(R.id.btn_search_feed);
		searchInput = (EditText) storyView.findViewById(R.id.tv_search_input);
		searchButton.setOnClickListener(this);
		storyGrid = (GridView) storyView.findViewById(R.id.gridview_story);
		storyGrid.setAdapter(categoryAdapter);
		
		// Set only after pages holds all three views; starting on item 1 matches the initial
		// currentDot of 1.
		mainPager.setAdapter(new FindMainPagerAdapter(this));
		mainPager.setCurrentItem(1);
	}

	@Override
	public final void onPageSelected(int position) {

		// Highlights the new dot, then clears the previous one; for example, swiping from page 1
		// to page 0 focuses dot 0 and resets dot 1.
		dots.get(position).setBackgroundResource(R.drawable.dot_focused);
		dots.get(currentDot).setBackgroundResource(R.drawable.dot_normal);
		currentDot = position;
	}

	/**
	 * arg0 is the index of the leftmost visible page, so the sensor is registered while page 0 is
	 * even partly shown and removed once page 1 or 2 is leftmost. This callback fires repeatedly
	 * during a swipe.
	 */
	@Override
	public final void onPageScrolled(int arg0, float arg1, int arg2) {
		// 进入摇一摇界面的时候注册加速计感应器
		if (arg0 == 0) {
			if (sensorManager != null) {
				sensorManager.registerListener(this, sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER),
						SensorManager.SENSOR_DELAY_UI);
			}
		} else if (arg0 == 1) {
			// 在其他页面取消注册加速计感应器
			sensorManager.unregisterListener(this);
		} else if (arg0 == 2) {
			sensorManager.unregisterListener(this);
		}
	}

	@Override
	public final void onPageScrollStateChanged(int arg0) {
	}

	@Override
	public final void onStateChanged(int state) {
		switch (state) {
		// On PLAYING, the hint and spinner give way to a card filled from currentFeed, which must
		// already be set when playback starts.
		case CachedAudioPlayer.State.PLAYING: //播放的时候
			playButton.setImageResource(R.drawable.story_circle_pause); 
			shakeHintText.setVisibility(View.GONE);
			shakeContent.setVisibility(View.VISIBLE);
			shakeProgress.setVisibility(View.GONE);
			durationText.setText(CommonUtils.formatDuration(currentFeed.getDuration()));
			authorAvatar.setImageUrl(currentFeed.getThumb_path());
			descriptionText.setText(currentFeed.getDescription());
			
			shakeCount = 0; // 本故事摇到后开始播放，再次摇到进入下一步
			break;

		default:
			playButton.setImageResource(R.drawable.story_circle_play); //其他状态下，都设置为播放按钮
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// When requestCode is 1 and the result is RESULT_OK, the returned group is dropped from
		// the recommendations. A resultCode of 1 (distinct from RESULT_OK, which is -1) instead
		// copies the group's logo, intro and name into the matching entries. data must be non-null
		// in both branches.
		if (resultCode == RESULT_OK) {
			if (requestCode == 1) {
				Group group = (Group) data.getSerializableExtra("group");
				for (int i = 0; i < recommendGroups.size(); i++) {
					Group object = recommendGroups.get(i);
					if (object.getId().equals(group.getId())) {
						// i-- makes the loop check the same index again, which now holds the next
						// element after the removal, so adjacent duplicates are all removed.
						recommendGroups.remove(i--);
					}
				}
				groupAdapter.notifyDataSetChanged();
			}
		} else if (resultCode == 1) {
			Group group = (Group) data.getSerializableExtra("group");
			for (int i = 0; i < recommendGroups.size(); i++) {
				Group object = recommendGroups.get(i);
				if (object.getId().equals(group.getId())) {
					recommendGroups.get(i).setLogo(group.getLogo());
					recommendGroups.get(i).setIntro(group.getIntro());
					recommendGroups.get(i).setName(group.getName());
				}
			}
			groupAdapter.notifyDataSetChanged();
		}
	}

	@Override
	public void onAccuracyChanged(Sensor arg0, int arg1) {
	}

	@Override
	public void onClick(View v) {
		Intent intent;
		switch (v.getId()) {
		// One listener serves every clickable view and dispatches by view id; each view received
		// setOnClickListener(this) in onCreate or initViews.
		case R.id.rl_mingshi:
			intent = new Intent(FindActivity.this, MingRenActivity.class);
			startActivity(intent);
			break;
		case R.id.iv_story_play:
			// Replays the last cached file; before any shake result arrives, amrFile is null and
			// the tap does nothing.
			if( amrFile != null){
				storyPlayer.playFromPath(amrFile.getAbsolutePath());
			}
			break;
		case R.id.btn_search_feed:
			String key = searchInput.getText().toString();
			// Empty or null input shows a toast and opens nothing.
			if (TextUtils.isEmpty(key)) {
				Toast.makeText(this, "搜索内容不能为空", Toast.LENGTH_SHORT).show();
			} else {
				intent = new Intent(this, SearchStoryListActivity.class);
				intent.putExtra("key", key);
				startActivity(intent);
			}
			break;
		case R.id.iv_daytopic:
			startActivity(new Intent(this, DayTopicListActivity.class));
			break;
		case R.id.image1:
			// Type codes: "1" topic, "2" story category, "3" no navigation, "4" user profile, "5"
			// ad. getType() must not be null. Before the tiles' reply there is nothing to open.
			if (topRecommends == null)
				break;
			RecommandContent firstRecommend = topRecommends.get(0);
			if(firstRecommend.getType().equals("1")){//话题
				intent = new Intent(this,TopicDetialActivity.class);
				intent.putExtra("topicId", firstRecommend.getContent_id());
				startActivity(intent);
			}else if(firstRecommend.getType().equals("2")){//故事
				intent = new Intent(this,StoryListActivity.class);
				intent.putExtra("cid", firstRecommend.getContent_id());
				startActivity(intent);
			}else if(firstRecommend.getType().equals("3")){//不跳转
			}else if(firstRecommend.getType().equals("4")){//推荐用户
				intent = new Intent(this,ProfileActivity.class);
				intent.putExtra("uid", firstRecommend.getContent_id());
				startActivity(intent);
			}else if(firstRecommend.getType().equals("5")){//广告
				intent = new Intent(this,GuangGaoActivity.class);
				intent.putExtra("id", firstRecommend.getContent_id());
				startActivity(intent);
			}
			break;
		case R.id.image2:
			if (topRecommends == null)
				break;
			// Same mapping as image1 for codes 1 to 4; any other code opens nothing.
			RecommandContent secondRecommend = topRecommends.get(1);
			if(secondRecommend.getType().equals("1")){
				intent = new Intent(this,TopicDetialActivity.class);
				intent.putExtra("topicId", secondRecommend.getContent_id());
				startActivity(intent);
			}else if(secondRecommend.getType().equals("2")){
				intent = new Intent(this,StoryListActivity.class);
				intent.putExtra("cid", secondRecommend.getContent_id());
				startActivity(intent);
			}else if(secondRecommend.getType().equals("3")){//不跳转
			}else if(secondRecommend.getType().equals("4")){
				intent = new Intent(this,ProfileActivity.class);
				intent.putExtra("uid", secondRecommend.getContent_id());
				startActivity(intent);
			}
			
			break;
		case R.id.tv_latest_more:
			Intent latestIntent = new Intent(this,LastedFeedsActivity.class);
			startActivity(latestIntent);
			break;
		// Each group tile opens GroupCategroyActivity with a fixed category id from 1 to 4 and its
		// display name.
		case R.id.rl_group_childhood:
			Intent childhoodIntent = new Intent(this,GroupCategroyActivity.class);
			childhoodIntent.putExtra("category_name", "育儿早教");
			childhoodIntent.putExtra("cid", "1");
			startActivity(childhoodIntent);
			break;
		case R.id.rl_group_friends:
			Intent friendsIntent = new Intent(this,GroupCategroyActivity.class);
			friendsIntent.putExtra("category_name", "朋友同事");
			friendsIntent.putExtra("cid", "2");
			startActivity(friendsIntent);
			break;
		case R.id.rl_group_interest:
			Intent interestIntent = new Intent(this,GroupCategroyActivity.class);
			interestIntent.putExtra("category_name", "兴趣爱好");
			interestIntent.putExtra("cid", "3");
			startActivity(interestIntent);
			break;
		case R.id.rl_group_life:
			Intent lifeIntent = new Intent(this,GroupCategroyActivity.class);
			lifeIntent.putExtra("category_name", "生活休闲");
			lifeIntent.putExtra("cid", "4");
			startActivity(lifeIntent);
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_find);

		contentService = new FeedApiClient();
		// All collaborators and the Handler are created before any request is sent, since the
		// replies are delivered to handler.
		storyPlayer = new CachedAudioPlayer();
		//硬件相关
		sensorManager = (SensorManager) getSystemService(Context.SENSOR_SERVICE);
		vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
		apiClient = new ApiClient(this);
		// Created on the main thread, so replies are handled on its looper and may touch views.
		handler = new Handler(this);

		dotIds = new int[] { R.id.dot_0, R.id.dot_1, R.id.dot_2 };
		pages = new ArrayList<View>();
		dots = new ArrayList<View>();

		categories = new ArrayList<StoryCategory>();
		
		categories.add(new StoryCategory(categoryNames[0], getResources().getDrawable(R.drawable.shuiqian)));
		categories.add(new StoryCategory(categoryNames[1], getResources().getDrawable(R.drawable.huiben)));
		categories.add(new StoryCategory(categoryNames[2], getResources().getDrawable(R.drawable.tonghua)));
		categories.add(new StoryCategory(categoryNames[3], getResources().getDrawable(R.drawable.yuyan)));
		categories.add(new StoryCategory(categoryNames[4], getResources().getDrawable(R.drawable.chengyu)));
		categories.add(new StoryCategory(categoryNames[5], getResources().getDrawable(R.drawable.tongyao)));
		categories.add(new StoryCategory(categoryNames[6], getResources().getDrawable(R.drawable.tangshi)));
		categories.add(new StoryCategory(categoryNames[7], getResources().getDrawable(R.drawable.donghuaerge)));
		categories.add(new StoryCategory(categoryNames[8], getResources().getDrawable(R.drawable.yingwenerge)));
		categories.add(new StoryCategory(categoryNames[9], getResources().getDrawable(R.drawable.qingyinyue)));
		categories.add(new StoryCategory(categoryNames[10], getResources().getDrawable(R.drawable.xiyouji)));
		
		// Categories are added in the order of categoryNames, which onItemClick relies on to map a
		// grid position back to categoryIds.
		categoryAdapter = new StoryCategoryAdapter(this, categories);

		imageLoader = com.nostra13.universalimageloader.core.ImageLoader.getInstance();
		// Shared options for the two top tiles: images are cached in memory and on disk and drawn
		// with rounded corners of radius 10.
		imageOptions = new com.nostra13.universalimageloader.core.DisplayImageOptions.Builder().cacheInMemory().cacheOnDisc()
				.displayer(new com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer(10)).build();
		
		// Adapters must exist before initViews runs, because initViews attaches them to the grids.
		latestFeedAdapter = new FeedGridAdapter(this, latestFeeds);
		groupAdapter = new RecommendGroupAdapter(this, recommendGroups);
		
		userAdapter = new RecommendUserAdapter(this, recommendUsers);
		
		
		initViews();
		// Listeners are wired only after initViews, because the views they attach to are created
		// there.
		mainPager.setOnPageChangeListener(this);
		storyPlayer.setStateListener(this);
		playButton.setOnClickListener(this);
		storyGrid.setOnItemClickListener(this);
		latestMoreText.setOnClickListener(this);
		latestGrid.setOnItemClickListener(new FindFeedClickListener(this));
		
		recommendGroupGrid.setOnItemClickListener(new FindGroupClickListener(this));
		recommendUserGrid.setOnItemClickListener(new FindUserClickListener(this));
		
		dayTopicImage.setOnClickListener(this);
		pager.setListener(new FindRecommendClickListener(this));
		recommendImage1.setOnClickListener(this);
		recommendImage2.setOnClickListener(this);
		
		friendsGroupLayout.setOnClickListener(this);
		interestGroupLayout.setOnClickListener(this);
		lifeGroupLayout.setOnClickListener(this);
		childhoodGroupLayout.setOnClickListener(this);
		mingshiLayout.setOnClickListener(this);
		
		// Requests go out last so that every view their replies touch already exists; the replies
		// may arrive in any order.
		contentService.fetchRecommendContentPlaceOne(handler);
		contentService.fetchRecommendGroups(handler);
		contentService.fetchRecommendUsers(handler);
		apiClient.loadDayTopics(handler);
		apiClient.loadFeedRank("new",16, handler, null, "6");
		apiClient.loadCategoryFeeds("0", 16, handler, "10");
		contentService.fetchRecommendContentPlaceTwo(handler);
	}

	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int index, long arg3) {
		Intent intent = new Intent(this, StoryListActivity.class);
		// index is the grid position; for example, position 2 opens category id "6".
		intent.putExtra("cid", categoryIds[index]);
		intent.putExtra("category_name", categoryNames[index]);
		startActivity(intent);
	}

	/**
	 * Counts strong accelerometer readings since the last reset, and only the first one triggers a
	 * fetch. It is reset to 0 when playback starts and in onPause.
	 */
	private int shakeCount = 0;
	
	@Override
	protected void onPause() {
		super.onPause();
		
		// Stops sensing and playback while the activity is not in front; onResume registers the
		// sensor again only if the shake page is current.
		sensorManager.unregisterListener(this);
		storyPlayer.stopPlayback();
		shakeCount = 0;
	}

	@Override
	protected void onResume() {
		super.onResume();
		// 进入摇一摇界面的时候注册加速计感应器
		if (sensorManager != null && mainPager.getCurrentItem() == 0) {
			// Pairs with the unregister in onPause; only the shake page listens.
			sensorManager.registerListener(this, sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER),
					SensorManager.SENSOR_DELAY_UI);
		}
	}

	@Override
	public void onSensorChanged(SensorEvent sensorEvent) {
		float[] values = sensorEvent.values;
		
		float x = values[0];
		float y = values[1];
		float z = values[2];
		
		// A reading counts only when one axis exceeds 19 in absolute value; gravity alone gives
		// about 9.8 m/s², so only a sharp movement passes.
		if ( Math.abs(x) > 19 || Math.abs(y) >19 ||  Math.abs(z) >19) {
			// For example, readings of 20 and then 22 on x: the first raises shakeCount to 1 and
			// continues, the second raises it to 2 and returns, so one shake causes one request.
			shakeCount++;
		}else{
			return ;
		}
		if(shakeCount>1){ //防止多次震动
			return ;
		}
		// 调用系统震动小小的摇一摇
		vibrator.vibrate(500);
		// 停止当前播放
		storyPlayer.stopPlayback();
		//UI
		shakeHintText.setVisibility(View.GONE);
		shakeContent.setVisibility(View.GONE);
		// Hides the card and shows the spinner; onStateChanged shows the card again and hides the
		// spinner once playback starts.
		shakeProgress.setVisibility(View.VISIBLE);
		
		// 请求服务器数据  摇一摇
		apiClient.loadShakeFeed(handler);
	}
	
	/**
	 * Cached audio file for currentFeed and its .temp companion, both set in case 97; amrFile
	 * stays null until the first shake result.
	 */
	File amrFile;
	File tempFile;
}
