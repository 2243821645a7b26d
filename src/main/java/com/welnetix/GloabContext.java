/*
 * Application subclass that holds process-wide state: the logged-in user, the current feed, the
 * push registration id and the share image URL. onCreate publishes the instance for getInstance,
 * then starts JPush and the Universal Image Loader; getInstance returns null until onCreate has
 * run. The fields are plain get/set slots with no synchronization.
 */
package com.welnetix;

import android.app.Application;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import cn.jpush.android.api.JPushInterface;

import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.welnetix.bean.Feed;
import com.welnetix.bean.InviteInfo;
import com.welnetix.bean.LoginUser;

public final class GloabContext extends Application {

	private static GloabContext instance = null;
	private LoginUser loginUser;
	private Feed feed;
	private String registrationId;
	private String shareImageUrl;
	

	public static GloabContext getInstance() {
		return instance;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		// Set first, so any code reached from the setup below can already use getInstance.
		instance = this;
		
		// JPush
		JPushInterface.setDebugMode(true);
		JPushInterface.init(this);
		// Stores whatever id JPush reports at this point in startup.
		setRegistrationId(JPushInterface.getRegistrationID(this));
		
		Context context = getApplicationContext();
		// By default, images are cached in memory and on disk, disk cache file names are MD5
		// hashes, and queued loads run last-in-first-out, so the newest requests are served first.
		com.nostra13.universalimageloader.core.DisplayImageOptions options = new com.nostra13.universalimageloader.core.DisplayImageOptions.Builder()
		 .cacheInMemory()
		 .cacheOnDisc()
		 .build();
		com.nostra13.universalimageloader.core.ImageLoaderConfiguration configuration = new com.nostra13.universalimageloader.core.ImageLoaderConfiguration.Builder(context)
				 .defaultDisplayImageOptions(options)
				 .threadPriority(3)
				 .discCacheFileNameGenerator(new Md5FileNameGenerator())
				 .tasksProcessingOrder(com.nostra13.universalimageloader.core.assist.QueueProcessingType.LIFO)
				 .writeDebugLogs()
				 .build();
				 com.nostra13.universalimageloader.core.ImageLoader.getInstance().init(configuration);
	}

	public String getSessionId() {
		// Requires that setLoginUser has been called with a non-null user.
		return loginUser.getSessionid();
	}
	
	public String getResourceString(int id) {
		return getResources().getString(id);
	}
	
	public void setFeed(Feed feed) {
		this.feed = feed;
	}
	
	public void setLoginUser(LoginUser loginUser) {
		this.loginUser = loginUser;
	}
	
	public void setRegistrationId(String registrationId) {
		this.registrationId = registrationId;
	}
	
	/**
	 * shareImageUrl is null until setShareImageUrl is called.
	 */
	public InviteInfo getInviteInfo() {
		// The image is the share image of the update check (share_img); the text is the app's share line.
		return new InviteInfo(shareImageUrl, "看图片讲故事，和小伙伴一起锻炼语言思维能力！我在“故事盒”讲了个有趣的故事，快带你家宝贝儿来听听吧>>>");
	}
	
	/**
	 * Returns false both when there is no active network and when the active one reports itself
	 * unavailable.
	 */
	public boolean isNetworkAvailable() {
		boolean result = false;
		ConnectivityManager cManager = (ConnectivityManager)getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo network = cManager.getActiveNetworkInfo();
		if (network != null) {
			result = network.isAvailable();
		}
		
		return result;
	}
	
	public Feed getFeed() {
		return feed;
	}
	
	public LoginUser getLoginUser() {
		return loginUser;
	}
	
	public String getRegistrationId() {
		return registrationId;
	}

	public void setShareImageUrl(String shareImageUrl) {
		this.shareImageUrl = shareImageUrl;
	}

}
