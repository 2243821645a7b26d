/*
 * Posts one share to the QQ share endpoint for each start request. onStartCommand reads the token,
 * open id, text and image from the intent extras, adds fixed app, link and site fields, and sends
 * them asynchronously through the client made in onCreate. QzoneShareListener stops the service
 * when the post succeeds.
 */
package com.welnetix.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;

public class AddQzoneShareService extends Service {

	/**
	 * Created once in onCreate and reused for every start request this instance handles.
	 */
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
		String summary = intent.getStringExtra("content");
		String imageUrl = intent.getStringExtra("images");
		RequestParams params = new RequestParams();
		params.put("access_token", accessToken);
		params.put("oauth_consumer_key", "YOUR_QQ_APP_ID");
		params.put("openid", openId);
		params.put("title", summary);
		params.put("url", "http://app.example/download/latest.apk");

		params.put("images", imageUrl);
		params.put("site", "示例站点");
		params.put("fromurl", "http://app.example/");
		String baseUrl = "https://graph.qq.com/share/add_share";
		client.post(baseUrl, params, new QzoneShareListener(this));
		return super.onStartCommand(intent, flags, startId);
	}
}
