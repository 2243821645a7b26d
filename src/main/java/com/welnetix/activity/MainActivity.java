/*
 * Hosts the four main tabs (home, find, friend, my) in a TabHost and keeps a row of radio buttons
 * and the action bar's title and buttons in step with the current tab. It also runs the
 * photo-posting flow as a chain of startActivityForResult calls: capture or pick, crop, record,
 * then edit. Each step's request code (18 to 24) tells onActivityResult which step to start next.
 * On create it registers the logged-in user's uid as the JPush alias, opens profile setup for a
 * new user, builds the tabs and checks for updates. cameraImageUri is shared between the capture
 * and crop steps and is saved across recreation.
 */
package com.welnetix.activity;

import android.app.AlertDialog;
import android.app.TabActivity;
import android.content.ContentValues;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TabHost;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import com.welnetix.AppUpdateManager;
import com.welnetix.CommonUtils;
import com.welnetix.GloabContext;
import com.welnetix.R;
import com.welnetix.bean.LoginUser;
import com.welnetix.image.CropImage;

import java.util.Set;

public class MainActivity extends TabActivity implements View.OnClickListener,  CompoundButton.OnCheckedChangeListener,  TabHost.OnTabChangeListener, TagAliasCallback {
	private TabHost tabHost;
	private RadioButton welnetixTab;
	private RadioButton findTab;
	private RadioButton friendTab;
	private RadioButton settingTab;
	   private TextView titleView;
	private GloabContext app;
	private LoginUser user;
	private ImageView searchButton;
	private ImageView cameraButton;
	private ImageView inviteButton;
	/**
	 * One fixed file on external storage. Every crop result overwrites it, and RecordActivity
	 * always receives this same path as "image_path".
	 */
	private final String tempImagePath = Environment
			.getExternalStorageDirectory() + "/momting/TEMP_FEED_IMAGE.jpg";
	/**
	 * A MediaStore entry created just before the camera starts. The camera writes into it, and it
	 * is the crop input at request 20. onCreate restores it from the saved state.
	 */
	Uri cameraImageUri;
	
	   /**
	    * The tab indicator is the inflated layout_tab_indicator, with the title as text and the
	    * icon drawn above it. The tab's content is an Intent that runs activityClass inside the
	    * tab. onCreate passes an empty title, so only the icon shows.
	    */
	   private TabHost.TabSpec createTab(String tag, String title, int icon,
		        Class<?> activityClass) {
		    	
		        TabHost.TabSpec spec = tabHost.newTabSpec(tag);
		        View indicator = View.inflate(MainActivity.this,
		                R.layout.layout_tab_indicator, null);
		        final TextView textView = (TextView) indicator
		                .findViewById(R.id.tv_indicator);
		        textView.setText(title);
		        textView.setCompoundDrawablesWithIntrinsicBounds(0, icon, 0, 0);
		        spec.setIndicator(indicator);
		     
		        spec.setContent(new Intent(this, activityClass));
		        return spec;
		    }	
	   // 配置页面标题 
	 		   private final String[] tabTitles = new String[] { "首页", "发现","好友", "我" };
	 			
	 		   /**
	 		    * Shared action bar state for the home, find and my tabs: camera and search are
	 		    * shown and invite is hidden. The friend tab does the reverse in onTabChanged.
	 		    */
	 		   private void showCameraButton() {
	 		        cameraButton.setVisibility(View.VISIBLE);
	 		        searchButton.setVisibility(View.VISIBLE);
	 		        inviteButton.setVisibility(View.GONE);

	 		    }
	 			

	@Override
	public void gotResult(int code, String alias, Set<String> tags) {
		String logs ;
		switch (code) {
		  case 0:
		       logs = "Set tag and alias success, alias = " + user.getUid();
		       break;
		   default:
		       logs = "Failed with errorCode = " + code + " " + user.getUid();
		}
	}
	
	  @Override
	    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

	        super.onActivityResult(requestCode, resultCode, data);
	        // Only RESULT_OK moves the flow one step forward.
	        if (resultCode == RESULT_OK) {
	            switch (requestCode) {
	                // The camera crop finished. CropImage returns the bitmap in the "data" extra.
	                // Recording starts under 22, so a cancel there goes back to the camera.
	                case 18:
	                    Intent recordIntent = new Intent(this, RecordActivity.class);
	                    // store the cropped bitmap at the temporary image path
	                    CommonUtils.saveBitmap((Bitmap) data.getParcelableExtra("data"), tempImagePath);
	                    recordIntent.putExtra("image_path", tempImagePath);
	                    startActivityForResult(recordIntent, 22);
	                    break;
	                // Same as 18, but for a gallery crop. Recording starts under 23, so a cancel
	                // there reopens the picker.
	                case 19:
	                    Intent galleryRecordIntent = new Intent(this, RecordActivity.class);
	                    CommonUtils.saveBitmap((Bitmap) data.getParcelableExtra("data"), tempImagePath);
	                    galleryRecordIntent.putExtra("image_path", tempImagePath);
	                    startActivityForResult(galleryRecordIntent, 23);
	                    break;
	                // The camera has written its photo into cameraImageUri. The crop is 1:1 and
	                // scaled to 400x400, and its result comes back under 18.
	                case 20:
	                    Intent cameraIntent = new Intent(this, CropImage.class);
	                    cameraIntent.putExtra("aspectX",1);
	                    cameraIntent.putExtra("aspectY",1);
	                    cameraIntent.putExtra("outputX", 400);
	                    cameraIntent.putExtra("outputY", 400);
	                    cameraIntent.putExtra("scale",true);
	                    cameraIntent.setData(cameraImageUri);
	                    startActivityForResult(cameraIntent, 18);
	                    break;
	                case 21:
	                    Intent galleryIntent = new Intent(this, CropImage.class);
	                    galleryIntent.putExtra("aspectX",1);
	                    galleryIntent.putExtra("aspectY",1);
	                    galleryIntent.putExtra("outputX", 400);
	                    galleryIntent.putExtra("outputY", 400);
	                    galleryIntent.putExtra("scale",true);
	                    // data.getData() is the Uri the picker returned. The crop result comes
	                    // back under 19.
	                    galleryIntent.setDataAndType(data.getData(), "image/jpeg");
	                    startActivityForResult(galleryIntent, 19);
	                    break;
	                // Both record results end the same way: every extra from the recording is
	                // forwarded to EditFeedActivity.
	                case 22:
	                case 23:
	                    Bundle extras = data.getExtras();
	                    Intent editIntent = new Intent(this,EditFeedActivity.class);
	                    editIntent.putExtras(extras);
	                    startActivityForResult(editIntent, 24);
	                    break;
	                default:
	                    break;
	            }

	        } else if (resultCode == 16) {
	            // Result code 16 from any request opens recording on whatever image is already at
	            // tempImagePath. It uses 23, so a later cancel reopens the gallery picker.
	            Intent recordIntent = new Intent(this, RecordActivity.class);
	            recordIntent.putExtra("image_path", tempImagePath);
	            startActivityForResult(recordIntent, 23);

	        } else if (resultCode != 17) {
	            // Any other non-OK result except 17 (for example RESULT_CANCELED, 0) at a crop or
	            // record step restarts that path's source step. A result of 17 ends the flow
	            // without starting anything.
	            switch (requestCode) {
	                case 18:
	                case 22:
	                    // An empty MediaStore row gives the camera a Uri to write into. If the
	                    // insert returns null, no camera is launched.
	                    ContentValues values = new ContentValues();
	                    cameraImageUri = getContentResolver().insert(
	                            MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
	                    if (cameraImageUri != null) {
	                        // "output" is the key of MediaStore.EXTRA_OUTPUT, so the photo is
	                        // written to cameraImageUri rather than returned as a thumbnail.
	                        Intent cameraIntent = new Intent("android.media.action.IMAGE_CAPTURE");
	                        cameraIntent.putExtra("output", cameraImageUri);
	                        startActivityForResult(cameraIntent, 20);

	                    }
	                    break;
	                case 19:
	                case 23:
	                    // Any image type can be picked. The chosen Uri comes back under request
	                    // 21.
	                    Intent pickImageIntent = new Intent();
	                    pickImageIntent.setAction("android.intent.action.PICK");
	                    pickImageIntent.setType("image/*");
	                    startActivityForResult(pickImageIntent, 21);

	                    break;
	                default:
	                    break;
	            }
	        }

	    }
	

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		if(isChecked)
		{
			switch(buttonView.getId())
			{
			case R.id.main_tab_welnetix:
				tabHost.setCurrentTab(0);
				break;
				
			case R.id.main_tab_find:
				tabHost.setCurrentTab(1);
				break;
				
			case R.id.main_tab_friend:
				tabHost.setCurrentTab(2);
				break;
				
			case R.id.main_tab_setting:
				tabHost.setCurrentTab(3);
				break;
				
		    default:
		    	break;
			}
		}
	}

	@Override
	public void onClick(View v) {
		switch(v.getId())
		{
		case R.id.actionbar_search:
			Intent intent = new Intent(this, SearchActivity.class);
			startActivity(intent);
			break;
		case R.id.actionbar_camera:
		    String[] items = new String[]{"拍照", "从图库选择"};

		    new AlertDialog.Builder(this)
		            .setItems(items, new MainPhotoListener(this))
	                .show();
			break;
		case R.id.iv_invite_friend:
			Intent inviteIntent = new Intent(this, InviteFriendActivity.class);
			startActivity(inviteIntent);
			break;
		default:
			break;
		}
		
	}
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (savedInstanceState != null)
			cameraImageUri = savedInstanceState.getParcelable("cameraImageUri");
		app = (GloabContext) getApplication();
		user = app.getLoginUser();
		
		if(user != null && user.getUid() != null)
		{
			JPushInterface.setAliasAndTags(this, user.getUid() , null, this);
			JPushInterface.resumePush(this);
		}

		
		if(user != null)
		{
			if(user.isNew())
			{
				Intent intent = new Intent(this, ProfileSettingActivity.class);
				startActivity(intent);
			}
		}

		
		setContentView(R.layout.activity_main);

		tabHost = getTabHost();

		welnetixTab = (RadioButton) findViewById(R.id.main_tab_welnetix);
		findTab = (RadioButton) findViewById(R.id.main_tab_find);
		friendTab = (RadioButton) findViewById(R.id.main_tab_friend);
		settingTab = (RadioButton) findViewById(R.id.main_tab_setting);
		tabHost.addTab(createTab("home", "", R.drawable.tab_icon_home_selector,
                IndexFeedsActivity.class));
		tabHost.addTab(createTab("find","", R.drawable.tab_icon_find_selector,
                FindActivity.class));
		tabHost.addTab(createTab("friend", "",R.drawable.tab_icon_friend_selector,
                FriendActivity.class));
		tabHost.addTab(createTab("my", "", R.drawable.tab_icon_setting_selector,
                MyActivity.class));
		
		titleView = (TextView) findViewById(R.id.actionbar_title);
        titleView.setText(tabTitles[0]);
		searchButton = (ImageView)  findViewById(R.id.actionbar_search);
		cameraButton =  (ImageView)  findViewById(R.id.actionbar_camera);
		inviteButton =  (ImageView)  findViewById(R.id.iv_invite_friend);
		AppUpdateManager.getInstance().checkUpdate(this, false);
		tabHost.setOnTabChangedListener(this);
		cameraButton.setOnClickListener(this);
		searchButton.setOnClickListener(this);
		inviteButton.setOnClickListener(this);
		welnetixTab.setOnCheckedChangeListener(this);
		findTab.setOnCheckedChangeListener(this);
		friendTab.setOnCheckedChangeListener(this);
		settingTab.setOnCheckedChangeListener(this);

		
	}


	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// The system may recreate this screen while the camera is open.
		outState.putParcelable("cameraImageUri", cameraImageUri);
	}

	@Override
	protected void onResume() {
		super.onResume();
		if( app.getFeed() != null)
		{
			tabHost.setCurrentTab(0);
		}
	
	}

	@Override
	public void onTabChanged(String tabId) {
		 welnetixTab.setChecked(false);
		 findTab.setChecked(false);
		 friendTab.setChecked(false);
		 settingTab.setChecked(false);

	        if (tabId.equals("home")) {
	            titleView.setText(tabTitles[0]);
	            showCameraButton();
	            welnetixTab.setChecked(true);
	        } else if (tabId.equals("find")) {
	            titleView.setText(tabTitles[1]);
	            showCameraButton();
	            findTab.setChecked(true);
	        } else if (tabId.equals("friend")) {
	            titleView.setText(tabTitles[2]);
	            cameraButton.setVisibility(View.GONE);
	            searchButton.setVisibility(View.GONE);
	            inviteButton.setVisibility(View.VISIBLE);
	            friendTab.setChecked(true);
	        } else if (tabId.equals("my")) {
	            titleView.setText(tabTitles[3]);
	            showCameraButton();
	            settingTab.setChecked(true);
	        }

	}
	
	 

    
}
