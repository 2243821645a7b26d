/*
 * Settings screen for an account. It binds Sina and QQ accounts, toggles three sync preferences,
 * checks for updates, clears caches and logs out. Binding is a chain. A click starts a login
 * activity for a result (request code 16 or 17). onActivityResult pulls a code or token from the
 * returned URL and asks ApiClient for the user. handleMessage forwards that user to bindLogin,
 * then updates loginUser and the icon when the reply comes back. The fields sinaUser and qqUser
 * are set in one message and read in a later one, so those messages must arrive in that order. The
 * sync flags live in default SharedPreferences and are shown again by onCreate.
 */
package com.welnetix.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;

import com.local.store.db.FeedStore;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.base.app.store.SessionManager;
import com.welnetix.AppUpdateManager;
import com.welnetix.GloabContext;
import com.welnetix.R;
import com.welnetix.api.ApiClient;
import com.welnetix.bean.LoginUser;
import com.welnetix.bean.QQUser;
import com.welnetix.bean.SinaUser;

import java.io.File;

public class SetttingActivity extends Activity implements Handler.Callback,
		View.OnClickListener {

	private ImageView backButton;
	private RelativeLayout bindSinaLayout;
	private RelativeLayout checkVersionLayout;
	private RelativeLayout clearCacheLayout;
	private RelativeLayout bindQqLayout;
	private SinaUser sinaUser;
	private QQUser qqUser;
	private LoginUser loginUser;
	private ProgressDialog progressDialog;
	private Handler handler;
	private GloabContext appContext;
	private ApiClient apiClient;
	private Button logoutButton;
	private SessionManager sessionManager;
	private FeedStore cacheCleaner;
	private ImageView qqBindIcon;
	private ImageView sinaBindIcon;
	private SharedPreferences prefs;
	private SharedPreferences.Editor prefsEditor;
	private ImageView loveSyncIcon;
	private ImageView followSyncIcon;
	private ImageView addGroupSyncIcon;
	private RelativeLayout addGroupSyncLayout;
	private RelativeLayout loveSyncLayout;
	private RelativeLayout followSyncLayout;

	/**
	 * Walks the tree depth first and deletes only plain files. Every directory, including the
	 * root, is left in place but empty.
	 */
	private void clearDirectory(File file) {
		// Prints each directory visited, including the root, to standard output.
		System.out.println(file);
		File[] files = file.listFiles();
		// listFiles() returns null when the directory does not exist
		if (files == null) {
			return;
		}
		for (File child : files) {
			if (child.isDirectory()) {
				clearDirectory(child);
			} else {
				child.delete();
			}
		}
	}

	/**
	 * Messages 16 and 17 carry a fetched Sina or QQ user and start bindLogin with handler as the
	 * reply target. Messages 19 and 20 record the new tokens on the shared loginUser.
	 */
	@Override
	public boolean handleMessage(Message message) {
		switch (message.what) {
		case 17:
			qqUser = (QQUser) message.obj;
			apiClient.bindLogin("qzone", qqUser.getNickname(),
					qqUser.getOpenid(), qqUser.getAccess_token(),
					qqUser.getAvatar(), handler);
			break;
		case 16:
			sinaUser = (SinaUser) message.obj;
			apiClient.bindLogin("sina", sinaUser.getUname(), sinaUser.getUid(),
					sinaUser.getAccess_token(), sinaUser.getAvatar(), handler);
			break;
		// The progress dialog shown in onActivityResult is dismissed on messages 82, 19 and 20.
		case 82:
			Toast.makeText(this, "该帐号已经绑定请选择其它帐号", Toast.LENGTH_SHORT).show();
			progressDialog.dismiss();
			break;
		case 19:
			// Uses the sinaUser stored when message 16 arrived, so message 19 must follow message
			// 16.
			loginUser.setSina_accesstoken(sinaUser.getAccess_token());
			loginUser.setSina_uid(sinaUser.getUid());
			progressDialog.dismiss();
			Toast.makeText(this, "绑定成功", Toast.LENGTH_SHORT).show();
			sinaBindIcon.setImageResource(R.drawable.bind);
			break;
		case 20:
			// Uses the qqUser stored when message 17 arrived, so message 20 must follow message
			// 17.
			loginUser.setQq_accesstoken(qqUser.getAccess_token());
			loginUser.setQq_uid(qqUser.getOpenid());
			progressDialog.dismiss();
			Toast.makeText(this, "绑定成功", Toast.LENGTH_SHORT).show();
			qqBindIcon.setImageResource(R.drawable.bind);
			break;
		}
		return false;
	}

	/**
	 * A null data intent, such as when the login screen is left with the back button, returns
	 * before the dialog is shown. Any non-null result shows the dialog before the request code is
	 * checked.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (data != null) {
			progressDialog.setMessage("正在绑定...");
			progressDialog.show();
		} else {
			return;
		}
		switch (requestCode) {
		case 16:
			String url = data.getStringExtra("sina_url");
			String[] parts = url.split("code=");
			apiClient.requestSinaAccessToken(parts[1], handler);
			break;
		case 17:
			String qqUrl = data.getStringExtra("qq_url");
			// The QQ token sits in the URL fragment. For
			// "...#access_token=T&expires_in=E&pay_token=P", tokenParts[0] is "T".
			String[] qqParts = qqUrl.split("#access_token=");
			String[] tokenParts = qqParts[1].split("&expires_in=");
			String[] expiresParts = tokenParts[1].split("&pay_token=");
			String accessToken = tokenParts[0];
			apiClient.loadQqMe(accessToken, handler);
			break;
		}

	}

	/**
	 * The three sync rows can be toggled from either the icon or the layout around it, so each
	 * pair of view ids shares one case.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.actionbar_back:
			finish();
			break;
		case R.id.rl_bind_sina:
			// Binding starts only when no token is held yet. Once an account is bound, tapping the
			// row again does nothing.
			if (loginUser.getSina_accesstoken() == null) {
				Intent sinaIntent = new Intent(this, SinaLoginActivity.class);
				// The request codes 16 and 17 used here are the ones onActivityResult switches on.
				startActivityForResult(sinaIntent, 16);
			}
			break;
		case R.id.rl_bind_qq:
			if (loginUser.getQq_accesstoken() == null) {
				Intent qqIntent = new Intent(this, QQLoginActivity.class);
				startActivityForResult(qqIntent, 17);
			}
			break;
		case R.id.rl_check_version:
			AppUpdateManager.getInstance().checkUpdate(this, true);
			break;
		// Clears the image loader's memory and disk caches, the files under the app's directory on
		// external storage, and the FeedStore cache, one after another on the main thread.
		case R.id.rl_clear_cache:
			ImageLoader loader = ImageLoader.getInstance();
			loader.clearMemoryCache();
			loader.clearDiskCache();
			clearDirectory(new File("/mnt/sdcard/sampleapp"));
			cacheCleaner.clearCache();
			Toast.makeText(this, "缓存清除成功", Toast.LENGTH_SHORT).show();
			break;
		case R.id.btn_logout:
			// Clears the feed cache and the stored user and stops push before returning to
			// SplashActivity. finish() then removes this screen from the back stack.
			cacheCleaner.clearCache();
			sessionManager.removeUser(loginUser);
			JPushInterface.stopPush(this);
			Intent intent = new Intent(this, SplashActivity.class);
			startActivity(intent);
			finish();
			break;
		case R.id.iv_close_love_sync:
		case R.id.rl_close_love_sync:
			// Flips the stored flag, committing it at once. A true flag shows the bind drawable
			// and a false flag shows unbind, the same mapping onCreate uses.
			boolean isCloseLoveSync = prefs.getBoolean("close_love_sync", false);
			if (!isCloseLoveSync) {
				prefsEditor.putBoolean("close_love_sync", true).commit();
				loveSyncIcon.setImageResource(R.drawable.bind);
			} else {
				prefsEditor.putBoolean("close_love_sync", false).commit();
				loveSyncIcon.setImageResource(R.drawable.unbind);
			}
			break;
		case R.id.iv_close_follow_sync:
		case R.id.rl_close_follow_sync:
			boolean isCloseFollowSync = prefs.getBoolean("close_follow_sync", false);
			if (!isCloseFollowSync) {
				prefsEditor.putBoolean("close_follow_sync", true).commit();
				followSyncIcon.setImageResource(R.drawable.bind);
			} else {
				prefsEditor.putBoolean("close_follow_sync", false).commit();
				followSyncIcon.setImageResource(R.drawable.unbind);
			}
			break;
		case R.id.iv_close_add_group_sync:
		case R.id.rl_close_add_group_sync:
			boolean isCloseAddGroupSycn = prefs.getBoolean("close_add_group_sync", false);
			if (!isCloseAddGroupSycn) {
				prefsEditor.putBoolean("close_add_group_sync", true).commit();
				addGroupSyncIcon.setImageResource(R.drawable.bind);
			} else {
				prefsEditor.putBoolean("close_add_group_sync", false).commit();
				addGroupSyncIcon.setImageResource(R.drawable.unbind);
			}
			break;
		}
	}

	/**
	 * Creates the shared helpers before the click listeners are attached, because onClick and
	 * handleMessage depend on them. loginUser comes from the application-wide GloabContext, so
	 * token changes made here are seen across the app.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_settting);
		appContext = GloabContext.getInstance();
		loginUser = appContext.getLoginUser();
		apiClient = new ApiClient(this);
		progressDialog = new ProgressDialog(this);
		handler = new Handler(this);
		sessionManager = new SessionManager(this);
		cacheCleaner = new FeedStore(this);
		prefs = PreferenceManager.getDefaultSharedPreferences(this);
		prefsEditor = prefs.edit();
		backButton = (ImageView) findViewById(R.id.actionbar_back);
		bindQqLayout = (RelativeLayout) findViewById(R.id.rl_bind_qq);
		bindSinaLayout = (RelativeLayout) findViewById(R.id.rl_bind_sina);
		checkVersionLayout = (RelativeLayout) findViewById(R.id.rl_check_version);
		clearCacheLayout = (RelativeLayout) findViewById(R.id.rl_clear_cache);
		qqBindIcon = (ImageView) findViewById(R.id.iv_bind_qq);
		sinaBindIcon = (ImageView) findViewById(R.id.iv_bind_sina);
		logoutButton = (Button) findViewById(R.id.btn_logout);
		loveSyncIcon = (ImageView) findViewById(R.id.iv_close_love_sync);
		followSyncIcon = (ImageView) findViewById(R.id.iv_close_follow_sync);
		addGroupSyncIcon = (ImageView) findViewById(R.id.iv_close_add_group_sync);
		loveSyncLayout = (RelativeLayout) findViewById(R.id.rl_close_love_sync);
		followSyncLayout = (RelativeLayout) findViewById(R.id.rl_close_follow_sync);
		addGroupSyncLayout = (RelativeLayout) findViewById(R.id.rl_close_add_group_sync);
		
		// Restores the three sync icons from the stored flags. A missing key counts as false and
		// shows unbind.
		boolean isCloseLoveSync = prefs.getBoolean("close_love_sync", false);
		if (!isCloseLoveSync) {
			loveSyncIcon.setImageResource(R.drawable.unbind);
		} else {
			loveSyncIcon.setImageResource(R.drawable.bind);
		}
		boolean isCloseFollowSync = prefs.getBoolean("close_follow_sync", false);
		if (!isCloseFollowSync) {
			followSyncIcon.setImageResource(R.drawable.unbind);
		} else {
			followSyncIcon.setImageResource(R.drawable.bind);
		}
		boolean isCloseAddGroupSycn = prefs.getBoolean("close_add_group_sync", false);
		if (!isCloseAddGroupSycn) {
			addGroupSyncIcon.setImageResource(R.drawable.unbind);
		} else {
			addGroupSyncIcon.setImageResource(R.drawable.bind);
		}
		backButton.setOnClickListener(this);
		bindQqLayout.setOnClickListener(this);
		bindSinaLayout.setOnClickListener(this);
		logoutButton.setOnClickListener(this);
		checkVersionLayout.setOnClickListener(this);
		clearCacheLayout.setOnClickListener(this);
		loveSyncIcon.setOnClickListener(this);
		followSyncIcon.setOnClickListener(this);
		addGroupSyncIcon.setOnClickListener(this);
		loveSyncLayout.setOnClickListener(this);
		followSyncLayout.setOnClickListener(this);
		addGroupSyncLayout.setOnClickListener(this);
	}

	/**
	 * The bind icons are refreshed from loginUser on every resume, so they match tokens that may
	 * have changed while this screen was not in front.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		if (loginUser.getQq_accesstoken() != null) {
			qqBindIcon.setImageResource(R.drawable.bind);
		} else {
			qqBindIcon.setImageResource(R.drawable.unbind);
		}
		if (loginUser.getSina_accesstoken() != null) {
			sinaBindIcon.setImageResource(R.drawable.bind);
		} else {
			sinaBindIcon.setImageResource(R.drawable.unbind);
		}
	}

}
