package com.welnetix;

import android.app.Application;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import cn.jpush.android.api.JPushInterface;

import com.b.a.a.a.b.c;
import com.welnetix.bean.Feed;
import com.welnetix.bean.InviteInfo;
import com.welnetix.bean.LoginUser;

public final class GloabContext extends Application {

	private static GloabContext instance = null;
	private LoginUser loginUser;
	private Feed feed;
	private String registrationId;
	

	public static GloabContext getInstance() {
		return instance;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		instance = this;
		
		// JPush
		JPushInterface.setDebugMode(true);
		JPushInterface.init(this);
		
		Context context = getApplicationContext();
		com.b.a.b.d_2 options = new com.b.a.b.e()
		 .a()
		 .b()
		 .c();
		com.b.a.b.g configuration = new com.b.a.b.h(context)
				 .a(options)
				 .a(3)
				 .a(new c())
				 .a(com.b.a.b.a.g.LIFO)
				 .a()
				 .b();
				 com.b.a.b.f.a().a(configuration);
	}

	public String getSessionId() {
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
	
	public InviteInfo getInviteInfo() {
		return null;
	}
	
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

}
