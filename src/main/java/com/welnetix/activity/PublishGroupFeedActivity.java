/*
 * Composes a post for a group. It holds text with a 140-character counter, up to nine images, a
 * list of mentioned users, and switches for copying the post to Sina Weibo, QQ Weibo, Qzone and
 * WeChat. Images arrive through activity results that chain camera or gallery to a square crop,
 * and they are kept in imageList ahead of an add-image tile. An account that is not yet bound can
 * be bound from here: its OAuth redirect URL comes back as a result, ApiClient turns it into user
 * info, and handleMessage binds the account and stores the token on loginUser. When a
 * post_group_feed message arrives, handleMessage returns the feed to the caller, starts a share
 * for each selected platform and closes.
 */
package com.welnetix.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.welnetix.CommonUtils;
import com.welnetix.GloabContext;
import com.welnetix.MessageSender;
import com.welnetix.R;
import com.welnetix.adapter.AtUserGridAdapter;
import com.welnetix.adapter.PublishImageAdapter;
import com.welnetix.api.ApiClient;
import com.welnetix.api.GroupApi;
import com.welnetix.bean.Group;
import com.welnetix.bean.GroupFeed;
import com.welnetix.bean.LoginUser;
import com.welnetix.bean.QQUser;
import com.welnetix.bean.SinaUser;
import com.welnetix.bean.User;
import com.welnetix.image.CropImage;
import com.welnetix.service.AddQzoneShareService;
import com.welnetix.service.SendQQWeiBoService;
import com.welnetix.service.SendWeiBoService;
import com.tencent.mm.sdk.openapi.WXImageObject;
import com.tencent.mm.sdk.openapi.WXMediaMessage;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedList;

public class PublishGroupFeedActivity extends Activity implements Handler.Callback, TextWatcher, View.OnClickListener{
	Handler handler;
	/**
	 * Files sent to the other platforms; each share uses only the first entry.
	 */
	ArrayList<File> imageFiles;
	EditText contentEdit;
	private TextView tipText;
	private GridView imageGrid;
	private Uri cameraUri;
	/**
	 * Images shown in the grid, newest first. The add-image tile starts as the only entry and
	 * stays last until the list fills.
	 */
	LinkedList<Bitmap> imageList; 
	private PublishImageAdapter imageAdapter;
	private ApiClient apiClient;
	/**
	 * Characters still allowed out of 140. It goes negative when the text is too long, and the tip
	 * then turns red.
	 */
	private int charsLeft = 140;
	final String imageDir = Environment.getExternalStorageDirectory()+"/momting/";
	private Button atSomeButton;
	private GridView atUsersGrid;
	ArrayList<User> atUsers;
	private AtUserGridAdapter atUsersAdapter;
	GroupApi groupApi;
	Group group;
	private ProgressDialog progressDialog;
	private LoginUser loginUser;
	private ImageView qqWeiboIcon;
	private ImageView sinaIcon;
	private ImageView qzoneIcon;
	private ImageView weixinIcon;
	
	private ImageView sinaHint;
	private ImageView qqWeiboHint;
	private ImageView qzoneHint;
	private ImageView weixinHint; 
	
	private com.tencent.mm.sdk.openapi.IWXAPI wxApi;
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// The system may recreate this screen while the camera is open.
		outState.putParcelable("cameraUri", imageAdapter.cameraUri);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_group_publish);
		wxApi = com.tencent.mm.sdk.openapi.WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID");
		Intent intent = getIntent();
		// group supplies the id passed to the mention picker.
		group = (Group) intent.getSerializableExtra("group");
		// A picture handed in by the caller becomes the first image, ahead of the add tile.
		Bitmap takenImage = intent.getParcelableExtra("data");
		
		imageList = new LinkedList<Bitmap>();
		Drawable d = getResources().getDrawable(R.drawable.add_group_member);
		Bitmap addImage = ((BitmapDrawable)d).getBitmap();
		// The add tile goes in first so that later addFirst calls keep it at the end.
		imageList.addFirst(addImage);
		if(takenImage!=null) imageList.addFirst(takenImage);
		imageAdapter = new PublishImageAdapter(this, imageList);
		// Restored only after imageAdapter exists, because the camera URI lives on the adapter
		// rather than on this activity.
		if (savedInstanceState != null)
			imageAdapter.cameraUri = savedInstanceState.getParcelable("cameraUri");
		
		handler = new Handler(this);
		atUsers = new ArrayList<User>();
		atUsersAdapter = new AtUserGridAdapter(this, atUsers);
		
		groupApi = new GroupApi();
		
		loginUser = GloabContext.getInstance().getLoginUser();
		
		progressDialog = new ProgressDialog(this);
		apiClient = new ApiClient(this);
		
		sinaHint = (ImageView)findViewById(R.id.sync_icon_select_hint_1);
		qqWeiboHint = (ImageView)findViewById(R.id.sync_icon_select_hint_2);
		qzoneHint = (ImageView)findViewById(R.id.sync_icon_select_hint_3);
		weixinHint = (ImageView)findViewById(R.id.sync_icon_select_hint_4);
		
		sinaIcon = (ImageView)findViewById(R.id.sync_icon_sina_weibo);
		qzoneIcon = (ImageView)findViewById(R.id.sync_icon_qqspace);
		qqWeiboIcon = (ImageView)findViewById(R.id.sync_icon_qqweibo);
		weixinIcon = (ImageView)findViewById(R.id.sync_icon_weixin);
		//set the default sync states
		weixinHint.setVisibility(View.VISIBLE);
		weixinIcon.setSelected(true);
		// QQ Weibo and Qzone start on only when a QQ token is stored, and Sina only with a Sina
		// token; WeChat always starts on.
		if(loginUser.getQq_accesstoken() != null){
			qzoneIcon.setSelected(true);
			qqWeiboIcon.setSelected(true);
			qqWeiboHint.setVisibility(View.VISIBLE);
			qzoneHint.setVisibility(View.VISIBLE);
		}
		if(loginUser.getSina_accesstoken() != null){
			sinaIcon.setSelected(true);
			sinaHint.setVisibility(View.VISIBLE);
		}
		
		findViewById(R.id.actionbar_back).setOnClickListener(new PublishGroupFeedCloseListener(this));
		findViewById(R.id.iv_confirm).setOnClickListener(new PublishGroupFeedSubmitListener(this));
		
		contentEdit = (EditText)findViewById(R.id.et_edit_content);
		tipText = (TextView)findViewById(R.id.tv_tip);
		imageGrid = (GridView)findViewById(R.id.gridview_image);
		atSomeButton = (Button)findViewById(R.id.btn_at_some);
		atUsersGrid = (GridView)findViewById(R.id.gridview_at_users);
		imageGrid.setAdapter(imageAdapter);
		atUsersGrid.setAdapter(atUsersAdapter);
		atSomeButton.setOnClickListener(this);
		contentEdit.addTextChangedListener(this);
		
		sinaIcon.setOnClickListener(this);
		qqWeiboIcon.setOnClickListener(this);
		qzoneIcon.setOnClickListener(this);
		weixinIcon.setOnClickListener(this);
	}
	
	@Override
	protected void onActivityResult(int requestCode, final int resultCode,
			final Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Request codes: 1 is the mention picker, 48 removes an image, 16 and 17 return Sina and
		// QQ redirect URLs, 20 is the camera, 21 is the gallery, and 18 and 19 are finished crops.
		if(resultCode == RESULT_OK){
			switch(requestCode){
			case 1:
				atUsers.clear();
				// The picker receives the current selection as checkedUsers and returns the whole
				// new selection, so the old list is replaced rather than added to.
				ArrayList<User> userList = (ArrayList<User>) data.getSerializableExtra("checkedUsers");
				atUsers.addAll(userList);
				atUsersAdapter.notifyDataSetChanged();
				break;
			case 48:
				int position = data.getIntExtra("position", -1);
				// Removes the image at the position reported by the returning screen.
				imageList.remove(position);
				imageAdapter.notifyDataSetChanged();
				break;
			case 17:
				progressDialog.setMessage("正在绑定...");
				progressDialog.show();
				String qq_url = data.getStringExtra("qq_url");
				// The token sits in the URL fragment: for
				// ...#access_token=abc&expires_in=100&pay_token=x, tokenParts[0] is abc and expire
				// is 100. Only the token is passed on to look up the QQ user.
				String[] urlParts = qq_url.split("#access_token=");
				String[] tokenParts = urlParts[1].split("&expires_in=");
				String accessToken = tokenParts[0];
				String expire = tokenParts[1].split("&pay_token=")[0];
				apiClient.loadQqMe(accessToken, handler);
				break;
			case 16:
				progressDialog.setMessage("正在绑定...");
				progressDialog.show();
				String sina_url = data.getStringExtra("sina_url");
				// The code is everything after code=, so ...?code=xyz gives xyz. It goes to
				// requestSinaAccessToken, whose reply comes back through handler.
				String sina_code = sina_url.split("code=")[1];
				apiClient.requestSinaAccessToken(sina_code, handler);
				break;
			case 18:
			case 19:
				Bitmap croppedImage = data.getParcelableExtra("data");
				// New crops go to the front. With eight images plus the add tile, a ninth image
				// makes ten entries and removeLast drops the add tile, so the grid holds at most
				// nine images.
				imageList.addFirst(croppedImage);
				if(imageList.size() == 10) imageList.removeLast();
				imageAdapter.notifyDataSetChanged();
				break;
			case 20:
				Intent cropIntent = new Intent(this, CropImage.class);
				cropIntent.putExtra("aspectX", 1);
				cropIntent.putExtra("aspectY", 1);
				cropIntent.putExtra("outputX", 400);
				cropIntent.putExtra("outputY", 400);
				cropIntent.putExtra("scale", true);
				// The adapter holds the URI the camera wrote to, set when the camera was started
				// below or restored in onCreate.
				cropIntent.setData(imageAdapter.getCameraUri());
				startActivityForResult(cropIntent, 18);
				break;
			case 21:
				Intent albumCropIntent = new Intent(this, CropImage.class);
				albumCropIntent.putExtra("aspectX", 1);
				albumCropIntent.putExtra("aspectY", 1);
				albumCropIntent.putExtra("outputX", 400);
				albumCropIntent.putExtra("outputY", 400);
				albumCropIntent.putExtra("scale", true);
				albumCropIntent.setDataAndType(data.getData(), "image/jpeg");
				startActivityForResult(albumCropIntent, 19);
				break;
			default:
				break;
			}
		}else{
			// A new empty MediaStore row is created for the camera to write into. For both 18 and
			// 19 a non-OK result opens the camera, and a null URI means nothing is started.
			cameraUri = this.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
					 new ContentValues());
			switch(requestCode){
			case 18:
			case 19:
				if (cameraUri != null) {
					// Kept on the adapter so the request-20 crop step and onSaveInstanceState can
					// find it.
					imageAdapter.cameraUri = cameraUri;
					Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
					intent.putExtra(MediaStore.EXTRA_OUTPUT, cameraUri);
					startActivityForResult(intent, 20);
				}
				break;
			default:
				break;
			}
		}
	}
	
	@Override
	public boolean handleMessage(Message msg) {
		switch(msg.what){
		// A string resource id serves as the message code for a posted feed.
		case R.string.post_group_feed:
			Intent generalIntent = new Intent();
			GroupFeed feed = (GroupFeed)msg.obj;
			generalIntent.putExtra("groupFeed", feed);
			// The caller receives the new feed before any sharing starts.
			setResult(RESULT_OK, generalIntent);
			if(sinaIcon.isSelected()){
				Intent sinaIntent = new Intent(this, SendWeiBoService.class);
				// Each share sends only the first image file.
				File image = imageFiles.get(0);
				sinaIntent.putExtra("access_token", loginUser.getSina_accesstoken());
				sinaIntent.putExtra("status", feed.getContent());
				sinaIntent.putExtra("pic", image);
				startService(sinaIntent);
			}
			if(qqWeiboIcon.isSelected()){
				Intent qqIntent = new Intent(this, SendQQWeiBoService.class);
				File image = imageFiles.get(0);
				qqIntent.putExtra("access_token", loginUser.getQq_accesstoken());
				qqIntent.putExtra("openid", loginUser.getQq_uid());
				qqIntent.putExtra("pic", image);
				qqIntent.putExtra("content", feed.getContent());
				startService(qqIntent);
			}
			if(qzoneIcon.isSelected()){
				Intent zoneIntent = new Intent(this, AddQzoneShareService.class);
				File image = imageFiles.get(0);
				zoneIntent.putExtra("access_token", loginUser.getQq_accesstoken());
				zoneIntent.putExtra("openid", loginUser.getQq_uid());
				zoneIntent.putExtra("pic", image);
				zoneIntent.putExtra("content", feed.getContent());
				// Qzone also gets the feed's first image path.
				zoneIntent.putExtra("images", feed.getImg_path().get(0));
				startService(zoneIntent);
			}
			if(weixinIcon.isSelected()){
				// The first image is decoded again from its file, and a 400 by 400 thumbnail is
				// made from it for the WeChat message.
				Bitmap bmp = BitmapFactory.decodeFile(imageFiles.get(0).getAbsolutePath());
				WXImageObject weixinImage = new WXImageObject(bmp);
				
				WXMediaMessage msgMessage = new WXMediaMessage();
				msgMessage.mediaObject = weixinImage;
				
				Bitmap thumbBmp = Bitmap.createScaledBitmap(bmp, 400, 400, true);
				
				msgMessage.thumbData = CommonUtils.bitmapToBytes(thumbBmp);
				
				com.tencent.mm.sdk.openapi.SendMessageToWX.Req req = new com.tencent.mm.sdk.openapi.SendMessageToWX.Req();
				// A time-based transaction string keeps each request distinct.
				req.transaction = "img" + System.currentTimeMillis();
				req.message = msgMessage;
				req.scene = 1;
				wxApi.sendReq(req);
			}
			// Closes as soon as every selected share has been started.
			finish();
			break;
		case 19:
			// Turns Sina on once binding is reported done, and closes the progress dialog opened
			// in onActivityResult.
			sinaIcon.setSelected(true);
			sinaHint.setVisibility(View.VISIBLE);
			progressDialog.dismiss();
			Toast.makeText(this, "绑定成功", Toast.LENGTH_SHORT).show();
			break;
		case 20:
			qzoneIcon.setSelected(false);
			qzoneHint.setVisibility(View.GONE);
			qzoneIcon.setSelected(true);
			qzoneHint.setVisibility(View.VISIBLE);
			progressDialog.dismiss();
			Toast.makeText(this, "绑定成功", Toast.LENGTH_SHORT).show();
			break;
		case 16:
			SinaUser sinaUser = (SinaUser)msg.obj;
			// Binds the Sina account and stores its token and uid on loginUser, so later taps on
			// the Sina icon toggle it instead of showing the unbound dialog.
			apiClient.bindLogin("sina", sinaUser.getUname(), sinaUser.getUid(), sinaUser.getAccess_token(), sinaUser.getAvatar(), handler);
			loginUser.setSina_accesstoken(sinaUser.getAccess_token());
			loginUser.setSina_uid(sinaUser.getUid());
			break;
		case 17:
			QQUser qqUser = (QQUser)msg.obj;
			// Same as case 16 for QQ; the one stored QQ token enables both the QQ Weibo and the
			// Qzone switches.
			apiClient.bindLogin("qzone", qqUser.getNickname(), qqUser.getOpenid(), qqUser.getAccess_token(), qqUser.getAvatar(), handler);
			loginUser.setQq_accesstoken(qqUser.getAccess_token());
			loginUser.setQq_uid(qqUser.getOpenid());
			break;
		default:
			break;
		}
		return false;
	}

	@Override
	public void onClick(View v) {
		Intent i = null;
		switch(v.getId()){
		case R.id.btn_at_some:
			i = new Intent(this,FollowingListActivity2.class);
			i.putExtra("gid", group.getId());
			i.putExtra("checkedUsers", atUsers);
			startActivityForResult(i, 1);
			break;
		case R.id.sync_icon_sina_weibo:
			// Without a stored token the icon is not toggled, and showSinaUnboundDialog is shown
			// instead.
			if(loginUser.getSina_accesstoken() == null){
				MessageSender.showSinaUnboundDialog(this);
				break;
			}
			if(sinaIcon.isSelected()){
				sinaIcon.setSelected(false);
				sinaHint.setVisibility(View.GONE);
			}else{
				sinaIcon.setSelected(true);
				sinaHint.setVisibility(View.VISIBLE);
			}
			break;
		case R.id.sync_icon_qqweibo:
			// QQ Weibo and Qzone both depend on the same QQ token.
			if(loginUser.getQq_accesstoken() == null){
				MessageSender.showQqUnboundDialog(this);
				break;
			}
			if(qqWeiboIcon.isSelected()){
				qqWeiboIcon.setSelected(false);
				qqWeiboHint.setVisibility(View.GONE);
			}else{
				qqWeiboIcon.setSelected(true);
				qqWeiboHint.setVisibility(View.VISIBLE);
			}
			break;
		case R.id.sync_icon_qqspace:
			if(loginUser.getQq_accesstoken() == null){
				MessageSender.showQqUnboundDialog(this);
				break;
			}
			if(qzoneIcon.isSelected()){
				qzoneIcon.setSelected(false);
				qzoneHint.setVisibility(View.GONE);
			}else{
				qzoneIcon.setSelected(true);
				qzoneHint.setVisibility(View.VISIBLE);
			}
			break;
		case R.id.sync_icon_weixin:
			// WeChat needs no stored token, so it always toggles.
			if(weixinIcon.isSelected()){
				weixinIcon.setSelected(false);
				weixinHint.setVisibility(View.GONE);
			}else{
				weixinIcon.setSelected(true);
				weixinHint.setVisibility(View.VISIBLE);
			}
			break;
		}
	}

	/**
	 * Together with beforeTextChanged this adds the removed count and subtracts the added count.
	 * Typing ab takes 140 to 138, and deleting one character then brings it to 139.
	 */
	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		// removed characters give room back
		charsLeft += before;
		if(charsLeft < 0){
			tipText.setTextColor(Color.RED);
		}
		else{
			tipText.setTextColor(Color.GRAY);
		}
		tipText.setText(String.valueOf(charsLeft));
	}

	/**
	 * Runs before the edit and subtracts the characters about to be inserted; onTextChanged then
	 * adds back the ones they replace.
	 */
	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
		charsLeft -= after;
		if(charsLeft < 0){
			tipText.setTextColor(Color.RED);
		}
		else{
			tipText.setTextColor(Color.GRAY);
		}
		tipText.setText(String.valueOf(charsLeft));
	}

	@Override
	public void afterTextChanged(Editable s) {
		
	}
}
