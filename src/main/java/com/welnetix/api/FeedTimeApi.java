/*
 * Posts the session id to the feed-time endpoint and lets FeedTimeCallback fill in and send a
 * Message taken from the caller's Handler.
 */
package com.welnetix.api;

import android.os.Handler;
import android.os.Message;

import com.loopj.android.http.RequestParams;
import com.welnetix.GloabContext;

/**
 * 获取录音时长
 */
public final class FeedTimeApi {
	
	private final com.loopj.android.http.AsyncHttpClient client = new com.loopj.android.http.AsyncHttpClient();
	
	/**
	 * Read once at construction, so every request from this instance uses the session that was
	 * current then.
	 */
	private final String sessionId = GloabContext.getInstance().getSessionId();
	
	public final void getFeedTime(Handler handler) {
		RequestParams params = new RequestParams();
		params.put("PHPSESSID", sessionId);
		Message message = handler.obtainMessage();
		String url = "http://app.example/index.php?app=api&mod=Feed&act=feedTime";
		client.post(url, params, new FeedTimeCallback(this, message, handler));
	}
}
