/*
 * The "me" tab: shows the logged-in user's avatar and name and sets up six rows, each with its own
 * click-listener object built on this activity. The public open* methods start the
 * profile-settings, trace, message, profile, settings and recommended-app screens.
 */
package com.welnetix.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.loopj.android.image.SmartImageView;
import com.welnetix.GloabContext;
import com.welnetix.R;
import com.welnetix.api.GroupApi;
import com.welnetix.bean.User;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

public class MyActivity extends Activity  {
	private  GloabContext app;
	private ImageLoader imageLoader;
	private DisplayImageOptions displayOptions;
	private User user;
	private SmartImageView avatarView;
	private TextView nameView;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my);
		app = GloabContext.getInstance();
		// The user object is read once. onResume redisplays its fields, so edits to this object
		// show up, but a different user object set later would not.
		user = app.getLoginUser();
		imageLoader = ImageLoader.getInstance();
		// Avatars are cached in memory and on disk and drawn with rounded corners of radius 15.
		displayOptions = new DisplayImageOptions.Builder().cacheInMemory().cacheOnDisc()

				.displayer(new com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer(15)).build();
		GroupApi groupService = new GroupApi();
		
		avatarView = (SmartImageView) findViewById(R.id.iv_useravatar);
		nameView = (TextView) findViewById(R.id.tv_username);
	

		findViewById(R.id.rl_my_home).setOnClickListener(new MyActivityHomeClickListener(this));

		findViewById(R.id.rl_profile).setOnClickListener(new MyActivityProfileSettingClickListener(this));

		findViewById(R.id.rl_message).setOnClickListener(new MyActivityMessageClickListener(this));

		findViewById(R.id.rl_setting).setOnClickListener(new MyActivitySettingClickListener(this));
		
		findViewById(R.id.rl_my_trace).setOnClickListener(new MyActivityTraceClickListener(this));
		
		findViewById(R.id.rl_recommand_app).setOnClickListener(new MyActivityRecommendAppClickListener(this));
		

	}





	@Override
	protected void onResume() {
		super.onResume();
		// Runs on every resume so that a changed avatar or name shows after returning from
		// settings. It assumes the user is non-null.
		imageLoader.displayImage(user.getAvatar(), avatarView, displayOptions); 
		nameView.setText(user.getUname());
	}
	
	
	public final void openProfileSetting(){
		Intent intent = new Intent(this, ProfileSettingActivity.class);
		startActivity(intent);	
	}
	
	public final void openMyTrace(){
		Intent intent = new Intent(this, MyTraceActivity.class);
		startActivity(intent);	
	}
	
	public final void openMyMessage(){
		Intent intent = new Intent(this, MyMessageActivty.class);
		startActivity(intent);	
	}
	
	
	public final void openProfile(){
		Intent intent = new Intent(this, ProfileActivity.class);
		// The profile screen is told which user to show through the "uid" extra.
		intent.putExtra("uid", user.getUid());
		startActivity(intent);	
	}
	

	

	
	public final void openSettings(){
		Intent intent = new Intent(this, SetttingActivity.class);
		startActivity(intent);	
	}
	
	public final void openRecommendApps(){
	Intent intent = new Intent(this, RecommandAppListActivity.class);
	startActivity(intent);
	}

}
