package com.welnetix.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.loopj.android.a.a;
import com.loopj.android.a.i;
import com.welnetix.api.TrustAllSocketFactory;

import java.io.File;
import java.io.FileNotFoundException;
import java.security.KeyStore;

public class SendWeiBoService extends Service {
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
		String text = intent.getStringExtra("status");
		File pic = (File) intent.getSerializableExtra("pic");
		i params = new i();
		params.a("access_token", accessToken);
		params.a("status", text);
		try {
			params.a("pic", pic);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		}
		String baseUrl = "https://upload.api.weibo.com/2/statuses/upload.json";
		client.b(baseUrl, params, new WeiboPostListener(this));
		return super.onStartCommand(intent, flags, startId);
	}
}
