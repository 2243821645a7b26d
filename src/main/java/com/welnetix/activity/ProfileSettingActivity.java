/*
 * Lets the logged-in user view and edit their profile. onCreate binds the views and asks ApiClient
 * for fresh user info. The reply comes back through handleMessage, which copies it into
 * currentUser, and onResume redraws the fields from that object. Name, description and birthday
 * are edited on separate screens. A new avatar goes through a chain of activity results: camera or
 * gallery, then a square crop, then a save to a temp file and an upload. photoUri is kept in the
 * saved instance state because the screen may be recreated between the camera and crop steps.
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
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.loopj.android.image.SmartImageView;
import com.welnetix.CommonUtils;
import com.welnetix.GloabContext;
import com.welnetix.R;
import com.welnetix.api.ApiClient;
import com.welnetix.bean.User;
import com.welnetix.image.CropImage;

import java.io.File;


public class ProfileSettingActivity extends Activity implements Handler.Callback, View.OnClickListener{
	private com.nostra13.universalimageloader.core.ImageLoader imageLoader;
	private DisplayImageOptions displayOptions;
	
	private ImageView backButton;
	
	private SmartImageView avatarView;
	private RelativeLayout usernameLayout;
	private TextView usernameText;
	private RelativeLayout descriptionLayout;
	private TextView descriptionText;
	private RelativeLayout birthdayLayout;
	private TextView birthdayText;
	private ImageView confirmButton;
	private User currentUser;
	private GloabContext globalContext;
	/**
	 * Every cropped avatar is written to this one fixed path on external storage and uploaded from
	 * there, so each new crop overwrites the previous file.
	 */
	private static final String tempAvatarPath = Environment.getExternalStorageDirectory()+"/momting/TEMP_AVATAR.jpg";
	private Handler handler;
	/**
	 * Also loads the user info in onCreate; both of its calls report back to this activity through
	 * handler.
	 */
	private ApiClient avatarUploader;
	private String birthdayDateText;
	private Bitmap avatarBitmap;
	
	
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// The system may recreate this screen while the camera is open.
		outState.putParcelable("photoUri", photoUri);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Restored before anything else so that a request-20 result arriving after recreation
		// still has a URI to crop.
		if (savedInstanceState != null)
			photoUri = savedInstanceState.getParcelable("photoUri");
		setContentView(R.layout.activity_profile_setting);
		
		globalContext = GloabContext.getInstance();
		currentUser = globalContext.getLoginUser();
		
		avatarUploader = new ApiClient(this);
		// Messages posted to this handler are delivered to handleMessage below, on the thread that
		// created it.
		handler = new Handler(this);
		
		imageLoader = com.nostra13.universalimageloader.core.ImageLoader.getInstance();
		// Avatars are cached in memory and on disk, and drawn with corners rounded by 15 pixels.
		displayOptions = new com.nostra13.universalimageloader.core.DisplayImageOptions.Builder()
		.cacheInMemory().cacheOnDisc()
		.displayer(new com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer(15))
		.build();
		
		backButton = (ImageView)findViewById(R.id.actionbar_back);
		avatarView = (SmartImageView)findViewById(R.id.iv_useravatar);
		usernameLayout = (RelativeLayout)findViewById(R.id.rl_username);
		usernameText = (TextView)findViewById(R.id.tv_username);
		descriptionLayout = (RelativeLayout)findViewById(R.id.rl_description);
		descriptionText = (TextView)findViewById(R.id.tv_description);
		birthdayLayout = (RelativeLayout)findViewById(R.id.rl_birthday);
		birthdayText = (TextView)findViewById(R.id.tv_birthday);
		confirmButton = (ImageView)findViewById(R.id.iv_confirm);
		
		backButton.setOnClickListener(this);
		usernameLayout.setOnClickListener(this);
		descriptionLayout.setOnClickListener(this);
		birthdayLayout.setOnClickListener(this);
		avatarView.setOnClickListener(this);
		confirmButton.setOnClickListener(this);
		
		// The reply arrives later as message 55; until then the fields show whatever currentUser
		// already holds.
		avatarUploader.loadUserInfo(currentUser.getUid(), handler);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		
		// Fields are refilled from currentUser on every resume, so changes made to that object
		// while an edit screen was in front show up on return. Birthday parts are joined as they
		// are, e.g. 1990, 5 and 3 give 1990-5-3.
		birthdayDateText=currentUser.getYear() + "-" + currentUser.getMonth() + "-" + currentUser.getDay();
		imageLoader.displayImage(currentUser.getAvatar(), avatarView, displayOptions);
		
		usernameText.setText(currentUser.getUname());
		descriptionText.setText(currentUser.getIntro());
		
		birthdayText.setText(birthdayDateText);
	}

	@Override
	public boolean handleMessage(Message msg) {
		switch(msg.what){
		case 84: //load avatar image and display
			String avatar = (String)msg.obj;
			imageLoader.displayImage(avatar, avatarView, displayOptions);
			break;
		case 55: //loading user index
			User user = (User)msg.obj;
			// Server data is copied only when the returned user's friendship state is 1; otherwise
			// the local copy stays unchanged. The username and avatar views are not redrawn here,
			// and onResume redraws them the next time the screen resumes.
			if(user.getFriendshipState() == 1){
				currentUser.setIntro(user.getIntro());
				currentUser.setAvatar(user.getAvatar());
				currentUser.setUname(user.getUname());
				currentUser.setYear(user.getYear());
				currentUser.setMonth(user.getMonth());
				currentUser.setDay(user.getDay());
				
				descriptionText.setText(currentUser.getIntro());
				birthdayText.setText(currentUser.getYear() + "-" + currentUser.getMonth() + "-" + currentUser.getDay());
		
			}
			break;
		}
		// Returning false passes the message on to Handler's own handleMessage, which does nothing
		// for a plain Handler.
		return false;
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Successful results drive the avatar chain: 20 (camera) leads to crop request 18, 21
		// (gallery) leads to crop request 19, and a returning 18 or 19 means the crop is done.
		if(resultCode == RESULT_OK){
			switch(requestCode){
			case 19: //come back from cropping image picked from the gallery
				// The crop screen returns the image as a bitmap extra. It is shown at once, saved
				// to tempAvatarPath and uploaded from that file.
				avatarBitmap = data.getParcelableExtra("data");
				avatarView.setImageBitmap(avatarBitmap);
				CommonUtils.saveBitmap(avatarBitmap, tempAvatarPath);
				avatarUploader.uploadAvatar(new File(tempAvatarPath), handler);
				break;
			case 21: //crop image picked from the gallery
				Intent pickIntent = new Intent(this,CropImage.class);
				// Square 1:1 crop, scaled to 400 by 400.
				pickIntent.putExtra("aspectX", 1);
				pickIntent.putExtra("aspectY", 1);
				pickIntent.putExtra("outputX", 400);
				pickIntent.putExtra("outputY", 400);
				pickIntent.putExtra("scale", true);
				pickIntent.setDataAndType(data.getData(), "image/jpeg");
				startActivityForResult(pickIntent, 19);
				break;
			case 20: //crop image taken from camera
				Intent cropIntent = new Intent(this,CropImage.class);
				cropIntent.putExtra("aspectX", 1);
				cropIntent.putExtra("aspectY", 1);
				cropIntent.putExtra("outputX", 400);
				cropIntent.putExtra("outputY", 400);
				cropIntent.putExtra("scale", true);
				// photoUri is where the camera wrote the picture; it was set before the camera
				// started, or restored in onCreate if the screen was recreated.
				cropIntent.setData(photoUri);
				startActivityForResult(cropIntent, 18);
				break;
			case 18: //come back from cropping image taken from camera 
				avatarBitmap = data.getParcelableExtra("data");
				avatarView.setImageBitmap(avatarBitmap);
				CommonUtils.saveBitmap(avatarBitmap, tempAvatarPath);
				avatarUploader.uploadAvatar(new File(tempAvatarPath), handler);
				
				break;
				default:
					break;
			}
			
		}else{
			// 18 opens the camera, 19 opens the gallery
			switch(requestCode){
			case 18:
				// An empty MediaStore row gives the camera a URI to write the full-size photo
				// into; if the insert returns null, no camera is started.
				photoUri = this.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
						 new ContentValues());
				if (photoUri != null) {
					Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
					intent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);
					startActivityForResult(intent, 20);
				}
				break;
			case 19:
				Intent pIntent = new Intent(Intent.ACTION_PICK);
				pIntent.setType("image/*");
				startActivityForResult(pIntent, 21);
				break;
				default:
					break;
			}
		}
	}
	/**
	 * Content URI the camera writes into, set in the non-OK request-18 branch and read when
	 * request 20 returns.
	 */
	Uri photoUri;
	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.actionbar_back:
		case R.id.iv_confirm:
			// Back and confirm behave the same: both report RESULT_OK to the caller and close the
			// screen.
			setResult(RESULT_OK);
			finish();
			break;
		case R.id.rl_username:
			startActivity(new Intent(this,EditUserNameActivity.class));
			break;
		case R.id.rl_description:
			startActivity(new Intent(this,EditDescriptionActivity.class));
			break;
		case R.id.rl_birthday:
			startActivity(new Intent(this,EditBirthdayActivity.class));
			break;
		case R.id.iv_useravatar:
			// Offers two choices, take a photo or pick from the gallery;
			// ProfileSettingImageChoiceListener handles the choice.
			new AlertDialog.Builder(this)
				.setItems(new String[]{"拍照","从图库选择"}, new ProfileSettingImageChoiceListener(this))
				.show();
			break;
		default:
			break;
		}
	}
}
