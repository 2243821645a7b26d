/*
 * Builds a new Feed from respMsg and delivers it as message 97 through a Message the caller
 * created in advance. Every field uses optString, so missing keys become empty strings; only a
 * missing respMsg or an unparseable body stops delivery. The one-argument failure callback shows a
 * short toast in the ApiClient's context.
 */
package com.welnetix.api;

import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.widget.Toast;

import com.welnetix.bean.Feed;

import org.json.JSONException;
import org.json.JSONObject;

final class FeedInfoHandler extends com.loopj.android.http.AsyncHttpResponseHandler {
	private ApiClient owner;
	private final Message message;
	private final Handler handler;

	FeedInfoHandler(ApiClient apiClient, Message message, Handler handler) {
		this.owner = apiClient;
		this.message = message;
		this.handler = handler;
	}

	@Override
	public void onSuccess(String arg0) {
		super.onSuccess(arg0);
		Log.d("ApiClient", "摇一摇..." + arg0);
		try {
			JSONObject json = new JSONObject(arg0).getJSONObject("respMsg");
			Feed feed = new Feed();
			feed.setUid(json.optString("uid"));
			feed.setFeedid(json.optString("feed_id"));
			feed.setAvatar(json.optString("avatar"));
			feed.setUname(json.optString("uname"));
			feed.setAmr_path(json.optString("amr_path"));
			feed.setPublish_time(json.optString("publish_time"));
			feed.setDuration(json.optString("duration"));
			feed.setThumb_path(json.optString("thumb_path"));
			feed.setComment_count(json.optString("comment_count"));
			feed.setPlay_count(json.optString("play_count"));
			feed.setLove_count(json.optString("love_count"));
			feed.setFeed_url(json.optString("feed_url"));
			feed.setDescription(json.optString("description"));
			// The caller's Message is filled and sent rather than a fresh one obtained, so each
			// handler instance can deliver it only once.
			message.obj = feed;
			message.what = 97;
			handler.sendMessage(message);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onFailure(Throwable arg0) {
		super.onFailure(arg0);
		Toast.makeText(owner.context, "连接超时", Toast.LENGTH_SHORT).show();
	}
}
