/*
 * Sends one text-and-picture post to the QQ endpoint for each start request. onStartCommand builds
 * multipart parameters from the intent's token, open id, text and picture file, then posts them
 * asynchronously with the client created in onCreate. QQWeiboPostListener stops the service on
 * success.
 */
package com.welnetix.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;

import java.io.File;
import java.io.FileNotFoundException;

public class SendQQWeiBoService extends Service {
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
		String openId = intent.getStringExtra("openid");
		String text = intent.getStringExtra("content");
		// The pic extra must hold a serialized File, or this cast fails.
		File pic = (File) intent.getSerializableExtra("pic");
		RequestParams params = new RequestParams();
		params.put("access_token", accessToken);
		params.put("oauth_consumer_key", "YOUR_QQ_APP_ID");
		params.put("openid", openId);
		params.put("syncflag", "0");
		params.put("content", text);
		// If the file cannot be opened, the exception is dropped and the post goes out without a
		// pic field.
		try {
			params.put("pic", pic);
		} catch (FileNotFoundException e) {
		}
		String baseUrl = "https://graph.qq.com/t/add_pic_t";
		client.post(baseUrl, params, new QQWeiboPostListener(this));
		return super.onStartCommand(intent, flags, startId);
	}
}
