/*
 * Uploads one Weibo status with a picture for each start request. onStartCommand takes the token,
 * text and picture file from the intent and posts them as multipart parameters through the client
 * created in onCreate. WeiboPostListener stops the service when the upload succeeds.
 */
package com.welnetix.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;

import java.io.File;
import java.io.FileNotFoundException;

public class SendWeiBoService extends Service {
	private AsyncHttpClient client;

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		client = new AsyncHttpClient();
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		if (intent == null) return START_NOT_STICKY; // a sticky restart brings no post to send
		String accessToken = intent.getStringExtra("access_token");
		String text = intent.getStringExtra("status");
		File pic = (File) intent.getSerializableExtra("pic");
		RequestParams params = new RequestParams();
		params.put("access_token", accessToken);
		params.put("status", text);
		// A missing or unreadable file only prints a stack trace, and the status is still posted
		// without the pic field.
		try {
			params.put("pic", pic);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		}
		String baseUrl = "https://upload.api.weibo.com/2/statuses/upload.json";
		client.post(baseUrl, params, new WeiboPostListener(this));
		return super.onStartCommand(intent, flags, startId);
	}
}
