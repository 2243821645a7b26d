/*
 * Parses a bare JSON array of feeds into a LinkedList of Feed objects and posts it as message 22.
 * The caller's requestTag is copied into arg1 so the receiver can tell which request the list
 * answers. Any exception while parsing posts message 23 with the same tag instead. Love count and
 * love flag are not read from this response.
 */
package com.welnetix.api;

import android.os.Handler;
import android.os.Message;

import com.welnetix.bean.Feed;

import java.util.LinkedList;

import org.json.JSONArray;

final class FeedListHandler extends com.loopj.android.http.AsyncHttpResponseHandler {
	private final Handler handler;
	private final int requestTag;

	FeedListHandler(ApiClient apiClient, Handler handler, int requestTag) {
		this.handler = handler;
		this.requestTag = requestTag;
	}

	@Override
	public void onSuccess(String arg0) {
		super.onSuccess(arg0);
		try {
			LinkedList<Feed> feeds = new LinkedList<Feed>();
			// The body must be a top-level array, not an object wrapping respMsg. For example,
			// '[]' yields an empty list and still sends message 22.
			JSONArray array = new JSONArray(arg0);
			for (int i = 0; i < array.length(); i++) {
				Feed feed = new Feed();
				feed.setAmr_path(array.optJSONObject(i).optString("amr_path"));
				feed.setComment_count(array.optJSONObject(i).optString(
						"comment_count"));
				feed.setFeedid(array.optJSONObject(i).optString("feed_id"));
				feed.setPublish_time(array.optJSONObject(i).optString(
						"publish_time"));
				feed.setThumb_path(array.optJSONObject(i)
						.optString("thumb_path"));
				feed.setUname(array.optJSONObject(i).optString("uname"));
				feed.setUid(array.optJSONObject(i).optString("uid"));
				feed.setDuration(array.optJSONObject(i).optString("duration"));
				feed.setAvatar(array.optJSONObject(i).optString("avatar"));
				feed.setDescription(array.optJSONObject(i).optString(
						"description"));
				feed.setPlay_count(array.optJSONObject(i)
						.optString("play_count"));
				feeds.add(feed);
			}
			Message msg = handler.obtainMessage();
			msg.arg1 = requestTag;
			msg.obj = feeds;
			msg.what = 22;
			handler.sendMessage(msg);
		} catch (Exception e) {
			e.printStackTrace();
			Message msg = handler.obtainMessage();
			msg.arg1 = requestTag;
			msg.what = 23;
			handler.sendMessage(msg);
		}
	}

	@Override
	public void onFailure(Throwable arg0, String arg1) {
		super.onFailure(arg0, arg1);
	}
}
