/*
 * Shows one feed with its comments and lets the user post text or hold-to-record voice comments,
 * share the feed, or bind a Sina or QQ account. Comments load page by page: ApiClient calls are
 * given this activity's Handler, and their replies come back through handleMessage, which edits
 * the shared comments list that the adapter displays. Voice recording starts in onTouch. While a
 * MediaRecorder exists, updateVolumeLevel and checkRecordTimer post follow-up runnables through
 * timerHandler, and stopRecording nulls the recorder so neither posts again. On destroy the feed
 * and its loaded comments are written back to FeedStore as JSON.
 */
package com.welnetix.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.media.MediaRecorder;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Handler.Callback;
import android.os.Message;
import android.text.ClipboardManager;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.local.store.db.FeedStore;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnLastItemVisibleListener;
import com.welnetix.CachedAudioPlayer;
import com.welnetix.CommonUtils;
import com.welnetix.GloabContext;
import com.welnetix.R;
import com.welnetix.adapter.FeedDetailAdapter;
import com.welnetix.api.ApiClient;
import com.welnetix.bean.Feed;
import com.welnetix.bean.FeedComment;
import com.welnetix.bean.LoginUser;
import com.welnetix.bean.QQUser;
import com.welnetix.bean.SinaUser;
import com.tencent.mm.sdk.openapi.WXMediaMessage;
import com.tencent.mm.sdk.openapi.WXMusicObject;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedList;

/**
 * Acts as its own Handler callback, click listener, touch listener and last-item listener, so the
 * events wired in onCreate all arrive in the methods below.
 */
public class FeedDetialActivity extends Activity implements Callback,OnClickListener,OnTouchListener,OnLastItemVisibleListener{
	private PullToRefreshListView refreshListView;
	private ListView commentListView;
	private View loadMoreFooter;
	private InputMethodManager inputMethodManager;
	/**
	 * Read from the serialized "feed" extra. Its id keys comment loading, comment posting and the
	 * FeedStore entry.
	 */
	Feed feed;
    ClipboardManager clipboardManager;
	String feedId;
	ApiClient feedApi;
	private FeedStore feedCache;
	Handler handler;
	/**
	 * Backing list shared with FeedDetailAdapter. Pages are appended at the end and a newly posted
	 * comment goes first, each followed by notifyDataSetChanged.
	 */
	private LinkedList<FeedComment> comments;
	private ProgressDialog progressDialog;
	
	private GloabContext appContext;
	private  FeedDetailAdapter commentAdapter;
	private TextView submitView; //提交
	private LinearLayout textPublishLayout;
	private ImageView textTypeButton; 
	private ImageView recordTypeButton;
	private EditText commentEdit;
	private Button recordButton;
	/**
	 * Start time of the current recording, which checkRecordTimer measures against for the 80 and
	 * 90 second limits.
	 */
	private long recordStartTime;
	private MediaRecorder mediaRecorder;
	private ImageView volumeImage;
	TextView remainTimeView;
	/**
	 * True from the ACTION_DOWN that starts a recording until lift, cancel or the 90 second
	 * cutoff. It keeps one gesture from starting two recorders or submitting twice.
	 */
	private boolean recording; 
	RelativeLayout volumeLayout;  
	/**
	 * Path of the latest .amr file. It stays set after stopping so the file can be measured and
	 * uploaded.
	 */
	private String recordFilePath;
	private ImageView backButton;
	private ImageView shareButton;
	private ImageView moreButton;
	LoginUser loginUser;
	com.tencent.mm.sdk.openapi.IWXAPI wxApi;
	
	private TextView titleView;
	
	private ImageLoader imageLoader=ImageLoader.getInstance();
	
	private QQUser qqUser;
	private SinaUser sinaUser;
	

	/**
	 * Receives messages 0 and 1 from checkRecordTimer and the delayed volume and timer runnables.
	 */
	private final Handler timerHandler=new FeedDetialTimerHandler(this);
	/**
	 * Fourteen meter frames. updateVolumeLevel indexes them with a level from 0 to 13.
	 */
	private final int[] volumeImages = new int[] {
				R.drawable.record_animate_01, R.drawable.record_animate_02,
				R.drawable.record_animate_03, R.drawable.record_animate_04,
				R.drawable.record_animate_05, R.drawable.record_animate_06,
				R.drawable.record_animate_07, R.drawable.record_animate_08,
				R.drawable.record_animate_09, R.drawable.record_animate_10,
				R.drawable.record_animate_11, R.drawable.record_animate_12,
				R.drawable.record_animate_13, R.drawable.record_animate_14 };
		
	/**
	 * Releasing and then nulling the field is what stops the volume and timer polling, and it lets
	 * the next gesture create a fresh recorder. It does nothing when no recorder exists.
	 */
	private void stopRecording(){
		if(mediaRecorder!=null){
			try {
				mediaRecorder.stop();
			} catch (RuntimeException e) {
				// stop throws when nothing was recorded, after a very short tap or a failed
				// start; the recorder is released all the same.
			}
			mediaRecorder.release();
			mediaRecorder=null;
		}
		
	
	}
	/**
	 * Set once the server answers with code 33. From then on, reaching the end of the list
	 * requests nothing more.
	 */
	private boolean noMoreData;
	/**
	 * Stops any comment audio the adapter is playing, so playback does not overlap a new recording
	 * or continue after pause.
	 */
	private void stopAudioPlayer(){
		CachedAudioPlayer player=commentAdapter.getPlayer();
		if(player!=null){
			player.stopAndCancel();
		}
	}
	final void updateVolumeLevel() {
		
		if (mediaRecorder != null) {
			
			// Scales the peak amplitude since the last call, 0 to 32767, onto 14 steps. For
			// example, 16384 * 14 / 32768 = 7, the eighth frame.
			int level = mediaRecorder.getMaxAmplitude()*14
					/ 32768;  
			if(level>=14){
				level=13;
			}
			
			// Each pass where i <= level overwrites the image, so the view ends on
			// volumeImages[level].
			for (int i = 0; i < 14; i++) {
				if (i <= level) {
					volumeImage.setImageResource(volumeImages[i]);
				}
				
			}
			// Posted only while the recorder exists, so stopRecording ends this polling. It runs
			// about ten times a second.
			timerHandler.postDelayed(new FeedDetialVolumeRunnable(this),100);
		}
	}

	final void checkRecordTimer() { 
		// A recording already stopped (lifted, cancelled or cut off) is neither sent nor counted
		// down again.
		if (mediaRecorder == null) {
			return;
		}
		long currentTime=System.currentTimeMillis();
		long elapsedTime=currentTime-recordStartTime;
		// Example: at 85 seconds, message 0 goes out on each one-second tick. At 90 seconds,
		// message 1 goes out and the file is stopped and posted as a type 2 comment without
		// waiting for the user to lift.
		if (elapsedTime >= 90000L) {
			timerHandler.sendEmptyMessage(1);
			// Cleared before submitting, so a later ACTION_UP on the same gesture does not submit
			// the same file a second time, and a later ACTION_MOVE does not start a new recording.
			recording = false;
			stopRecording();
			feedApi.addComment(feedId, recordFilePath, 2,handler);	
	
			return;
		} else 	if (elapsedTime >= 80000L) {
			//录制达到限制时间十秒
			timerHandler.sendEmptyMessage(0);
		}
		// Schedules the next one-second check while the recording runs.
		if(mediaRecorder!=null){
			timerHandler.postDelayed(new FeedDetialTimerRunnable(this),1000);
		}
	}
	@Override
	public final void onLastItemVisible() {
		if(noMoreData){
			return;
		}
		// getCount includes the extra rows the list holds besides comments, such as the footer, so
		// the last comment sits before the end. Its id is the cursor for the next page. While a
		// page loads, that row is the loading footer, which yields null.
		FeedComment last=(FeedComment) commentListView.getItemAtPosition(commentListView.getCount()-2);
		if(last!=null){
			// handleMessage removes the footer again on code 32 or 33.
			commentListView.addFooterView(loadMoreFooter);
			feedApi.loadComments(feedId, last.getComment_id(),this.handler);
		}
	}
	
	/**
	 * Handles every ApiClient reply sent to handler: msg.what selects the step and msg.obj carries
	 * its payload. Returning false lets the Handler's own handleMessage run as well, and a plain
	 * Handler does nothing there.
	 */
	@Override
	public boolean handleMessage(Message msg) {
		switch(msg.what){
		 case 33:
			 commentListView.removeFooterView(loadMoreFooter);
			 noMoreData=true;
			 break;
		 case 32:
			 commentListView.removeFooterView(loadMoreFooter);
			 // Code 32 carries the next page, which is appended after the comments already shown.
			 LinkedList<FeedComment> list=(LinkedList<FeedComment>)msg.obj;
			 comments.addAll(list);
			 commentAdapter.notifyDataSetChanged();
			break;
		 case 34:
			 FeedComment new_comment=(FeedComment)msg.obj;
			 // Code 34 is the comment just posted, which is shown at the top.
			 comments.addFirst(new_comment);
			commentAdapter.notifyDataSetChanged();
			break;
		 case 16: 
			 // Codes 16 and 17 deliver the account fetched after onActivityResult. The user object
			 // is kept in a field because codes 19 and 20 later read its token and id.
			 sinaUser=(SinaUser)msg.obj;
			 feedApi.bindLogin("sina", sinaUser.getUname(), sinaUser.getUid(), sinaUser.getAccess_token(), sinaUser.getAvatar(),handler);
			    break;
		 case 17:
			 qqUser=(QQUser)msg.obj;
		      
			 feedApi.bindLogin("qzone", qqUser.getNickname(), qqUser.getOpenid(),qqUser.getAccess_token(), qqUser.getAvatar(),handler);
		        break;
		 case 20:
			 // Copies the bound QQ credentials into the shared login user before opening the share
			 // screen.
			 loginUser.setQq_accesstoken(qqUser.getAccess_token());
			 loginUser.setQq_uid(qqUser.getOpenid());
				progressDialog.dismiss();
		        Toast.makeText(this, "绑定成功", Toast.LENGTH_SHORT).show();
		        startActivity(new Intent(this, ShareActivity.class));
			 break;
			
		 case 96:
			 // Code 96 removes the cached feed and closes the screen.
			 feedCache.deleteFeed(feedId);
			 finish();
			 
			 break;
		 case 19:
			    loginUser.setSina_accesstoken(sinaUser.getAccess_token());
			    loginUser.setSina_uid(sinaUser.getUid());
			    progressDialog.dismiss();
	            Toast.makeText(this, "绑定成功", Toast.LENGTH_SHORT).show(); 
	            startActivity(new Intent(this, InviteSinaFriendActivity.class)); 
	            break; 
		 case 82:
				// Code 82 ends the binding attempt without changing the login user.
				Toast.makeText(this, "该帐号已经绑定请选择其它帐号", Toast.LENGTH_SHORT).show();
				progressDialog.dismiss();
				break; 
		}
		return false;
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		 super.onActivityResult(requestCode, resultCode, data);
		 if (data == null) {
	            return;
	        }
		 // The dialog shown here stays up until handleMessage dismisses it on code 19, 20 or 82.
		 progressDialog.setMessage("正在绑定");
			progressDialog.show();
		 switch (requestCode) {
		 case 16:
			   String sina_url= data.getStringExtra("sina_url");
			   // Keeps what follows "code=". For a URL ending in "?code=X" this is "X", which is
			   // used to request a Sina token.
			   String[] split=sina_url.split("code=");
			   String code=split[1];
			   feedApi.requestSinaAccessToken(code,handler);
			break;
		 case 17:
			 String qq_url=data.getStringExtra("qq_url");
			 // The QQ URL carries the token in its fragment. From
			 // "#access_token=T&expires_in=E&pay_token=P" the splits leave T, which is used to
			 // fetch the QQ user.
			 String[] urlParts=qq_url.split("#access_token=");
			 String token=urlParts[1];
			 String[] tokenParts=token.split("&expires_in=");
			 String[] expiryParts=tokenParts[1].split("&pay_token=");
			 String access_token=tokenParts[0];
			 feedApi.loadQqMe(access_token,handler);
			   break;
		
			
		}
	}
	
	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.actionbar_back:
			finish();
			break;
		case R.id.actionbar_share:
			final AlertDialog.Builder shareDialog = new AlertDialog.Builder(this);
			WXMusicObject music=new WXMusicObject();
			// The feed's audio is shared as a WeChat music message.
			music.musicUrl=feed.getAmr_path();
			WXMediaMessage msg=new WXMediaMessage();
			msg.mediaObject=music;
			msg.title="看图片讲故事，和小伙伴一起锻炼语言思维能力！我在“故事盒”讲了个有趣的故事，快带你家宝贝儿来听听吧>>>";
			// The thumbnail comes from the image loader's disk cache. The cached file is renamed
			// with a .jpg suffix and then decoded from the new name into thumbnail bytes.
			File file=imageLoader.getDiskCache().get(feed.getThumb_path());
			file.renameTo(new File(file.getAbsoluteFile()+".jpg"));
			byte[] bytes=CommonUtils.bitmapToBytes(BitmapFactory.decodeFile(file.getAbsolutePath()+".jpg"));
			msg.thumbData=bytes;
			com.tencent.mm.sdk.openapi.SendMessageToWX.Req req=new com.tencent.mm.sdk.openapi.SendMessageToWX.Req();
			req.message=msg;
			// The timestamp gives each share request a distinct transaction id.
			req.transaction="music"+System.currentTimeMillis();
			
			
			shareDialog.setTitle("分享到");
			// FeedDetialShareDialogListener receives the prepared request along with the index of
			// the chosen entry.
			shareDialog.setItems(new String[]{"QQ好友/群组","新浪微博","腾讯微博","QQ空间","微信","朋友圈","更多"},new FeedDetialShareDialogListener(this,req));
			shareDialog.show();
			break;
		case R.id.actionbar_more:
			AlertDialog.Builder moreDialog = new AlertDialog.Builder(this);
			moreDialog.setTitle("更多");
			ArrayList<String> list=new ArrayList<String>();
			// Only the feed's author, matched by uid against the logged-in user, also gets the
			// delete option.
			if(!feed.getUid().equals(GloabContext.getInstance().getLoginUser().getUid())){
			list.add("复制连接");
			}else{
				list.add("复制连接");
				list.add("删除本条内容");
			}
			moreDialog.setItems(list.toArray(new String[list.size()]),new FeedDetialActionListener(this));
			moreDialog.show();
			break;
		case R.id.comment_change_text_type:
			// Text mode shows the text entry layout, and record mode hides it.
			textPublishLayout.setVisibility(View.VISIBLE);
			break;
		case R.id.comment_change_record_type:
			textPublishLayout.setVisibility(View.GONE);
			break;
		case R.id.comment_submit:
			String text_content=commentEdit.getText().toString();
			// Empty text is rejected locally. Otherwise the text is posted as a type 1 comment and
			// the box is cleared; the reply arrives as code 34.
			if(TextUtils.isEmpty(text_content)){
				Toast.makeText(getApplicationContext(), "评论不能为空", Toast.LENGTH_SHORT).show();
			}else{
				feedApi.addComment(feedId, text_content, 1, handler);
				commentEdit.setText(""); 
				// Toggles the soft keyboard when an input method is active.
				if(inputMethodManager.isActive()){
					inputMethodManager.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, InputMethodManager.HIDE_NOT_ALWAYS);
				 }
			}
			break;
		}
		
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_feed_detial);
		 wxApi = com.tencent.mm.sdk.openapi.WXAPIFactory.createWXAPI(this,"YOUR_WEIXIN_APP_ID");   
		 inputMethodManager=(InputMethodManager)getSystemService(INPUT_METHOD_SERVICE);
		 
		 if(inputMethodManager.isActive()){
			 inputMethodManager.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, InputMethodManager.HIDE_NOT_ALWAYS);
		 }
		 clipboardManager = (ClipboardManager)getSystemService(CLIPBOARD_SERVICE);
		appContext=(GloabContext)getApplication();
		loginUser=appContext.getLoginUser();
		feedApi=new ApiClient(this);
		comments=new LinkedList<FeedComment>();
		// Needs the "feed" extra; without extras getExtras returns null and this line throws.
		feed=(Feed)getIntent().getExtras().getSerializable("feed");
		feedId=feed.getFeedid();
		// Sets the local copy's publish time to now, and this is the value onDestroy saves.
		feed.setPublish_time(String.valueOf(System.currentTimeMillis()));
		handler=new Handler(this);
		feedCache=new FeedStore(this);
		// The adapter shares the comments list, so handleMessage only has to change the list and
		// notify.
		commentAdapter=new FeedDetailAdapter(this, comments,feed);
		progressDialog=new ProgressDialog(this);
		refreshListView=(PullToRefreshListView)findViewById(R.id.feed_comments);
		commentListView=refreshListView.getRefreshableView();
		loadMoreFooter= View.inflate(this, R.layout.layout_listview_footer, null);
		// Added before setAdapter so the loading footer shows while the first page is fetched.
		commentListView.addFooterView(loadMoreFooter);
		refreshListView.setAdapter(commentAdapter);
		titleView=(TextView)findViewById(R.id.actionbar_title);
	    backButton=(ImageView)findViewById(R.id.actionbar_back);
	    shareButton=(ImageView)findViewById(R.id.actionbar_share);
	   moreButton=(ImageView)findViewById(R.id.actionbar_more);
	   textPublishLayout=(LinearLayout)findViewById(R.id.comment_text_publish);
	   textTypeButton=(ImageView)findViewById(R.id.comment_change_text_type);
	   recordTypeButton=(ImageView)findViewById(R.id.comment_change_record_type);
	   recordButton=(Button)findViewById(R.id.comment_publisher_record);
	   commentEdit=(EditText)findViewById(R.id.comment_publisher_edit);
	   submitView=(TextView)findViewById(R.id.comment_submit);
	   volumeImage=(ImageView)findViewById(R.id.iv_comment_show_volume);  
	   remainTimeView=(TextView)findViewById(R.id.tv_remain_time);    
	   volumeLayout=(RelativeLayout)findViewById(R.id.rl_show_volume);
       refreshListView.setOnLastItemVisibleListener(this);
       textTypeButton.setOnClickListener(this);
       recordTypeButton.setOnClickListener(this);
       recordButton.setOnTouchListener(this);
       submitView.setOnClickListener(this);
       backButton.setOnClickListener(this);
       shareButton.setOnClickListener(this);
       moreButton.setOnClickListener(this);
       // loadFeed fills in the feed and the title. loadComments with cursor "0" asks for the first
       // page, whose reply comes through handler.
       feedApi.loadFeed(feedId,feed,commentAdapter,titleView);
       feedApi.loadComments(feedId,"0", handler);  
	}
	/**
	 * Reset to 10 whenever a recording ends by lift or cancel.
	 */
	int remainTime=10;
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The comments currently shown are serialized with Gson and stored with the feed.
		String commentsJson = new com.google.gson.Gson().toJson(this.comments); 
		 feedCache.updateFeed(feed,commentsJson);
		// A recording still running when the screen goes is stopped and its microphone freed.
		stopRecording();
	}
	@Override
	protected void onPause() {
		super.onPause();
		stopAudioPlayer();
	}
	@Override
	protected void onResume() {
		super.onResume();
	}
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		 switch (event.getAction()) {
		 case MotionEvent.ACTION_DOWN:
			  // Pressing the record button stops comment playback first, then falls into the
			  // recording branch.
			  stopAudioPlayer();
			  // fall through
		 case MotionEvent.ACTION_MOVE:
			 // A move only continues the recording that ACTION_DOWN began.
			 if (event.getAction() == MotionEvent.ACTION_MOVE && !recording) {
				 break;
			 }
			 volumeLayout.setVisibility(View.VISIBLE);
			 if (!recording) {
					// start recording only once per gesture
		         recordStartTime=System.currentTimeMillis();
					try {
						mediaRecorder = new MediaRecorder();   
						mediaRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
						mediaRecorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);
						mediaRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
			            // The output goes under external storage in a momting folder, named by the
			            // start time in milliseconds.
			            recordFilePath=Environment.getExternalStorageDirectory()+"/momting/"+System.currentTimeMillis()+".amr";
						mediaRecorder.setOutputFile(recordFilePath);
						mediaRecorder.prepare();
						mediaRecorder.start();
					} catch (Exception e) {
	                    e.printStackTrace();
	                    // A recorder that failed to prepare or start is freed, so the volume
	                    // polling below does not read it.
	                    stopRecording();
					}
					// Both loops check mediaRecorder first, so after a failed start neither one
					// posts anything.
					updateVolumeLevel();
					checkRecordTimer();
			            // Set even when start failed, so the matching lift still hides the volume
			            // view and resets the countdown.
			            recording = true;
			  }
			 break;
		 case MotionEvent.ACTION_CANCEL:
		 case MotionEvent.ACTION_UP:
			 if (recording) {
					stopRecording();
					recording = false;
					volumeLayout.setVisibility(View.GONE);
					remainTimeView.setVisibility(View.GONE);
					remainTime=10;
					// A cancelled gesture ends its recording like a lift, but nothing is sent.
					if(event.getAction()==MotionEvent.ACTION_CANCEL){
					break;
					}
					// Recordings under one second are dropped with a message. Longer ones are
					// posted as type 2 comments.
					long length=CachedAudioPlayer.getDurationSeconds(recordFilePath);
					if(length<1){
				    Toast.makeText(this, "录音时间太短", Toast.LENGTH_SHORT).show();
					break;
					}
					feedApi.addComment(feedId, recordFilePath, 2,handler);	
			 }
			 break;
		 }
		
		// Returning false leaves the button's normal touch handling in place.
		return false;
	}
	
	

}
