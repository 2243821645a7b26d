package com.welnetix.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.loopj.android.a.a;
import com.loopj.android.a.i;
import com.welnetix.api.TrustAllSocketFactory;

import java.security.KeyStore;

public class AddQzoneShareService extends Service {

	private a client;

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		client = new a();
		try {
			KeyStore trustStore = KeyStore.getInstance(KeyStore
					.getDefaultType());
			trustStore.load(null, null);
			client.a(new TrustAllSocketFactory(trustStore));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		String accessToken = intent.getStringExtra("access_token");
		String openId = intent.getStringExtra("openid");
		String summary = intent.getStringExtra("content");
		String imageUrl = intent.getStringExtra("images");
		i params = new i();
		params.a("access_token", accessToken);
		params.a("oauth_consumer_key", "YOUR_QQ_APP_ID");
		params.a("openid", openId);
		params.a("title", summary);
		params.a("url", "http://app.example/download/latest.apk");

		params.a("images", imageUrl);
		params.a("site", "示例站点");
		params.a("fromurl", "http://app.example/");
		String baseUrl = "https://graph.qq.com/share/add_share";
		client.b(baseUrl, params, new QzoneShareListener(this));
		return super.onStartCommand(intent, flags, startId);
	}
}
