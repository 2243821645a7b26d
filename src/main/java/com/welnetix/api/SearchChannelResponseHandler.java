/*
 * Parses a channel's feed list into Feed objects for the UI handler. A body of exactly "false"
 * yields empty message 98. Otherwise the body must be a bare JSON array, and the list goes out as
 * message 22 with the caller's tag in arg1. A parse error sends message 23 with the same tag, and
 * an HTTP failure sends nothing.
 */
package com.welnetix.api;

import android.os.Handler;
import android.os.Message;

import com.welnetix.bean.Feed;

import java.util.LinkedList;

import org.json.JSONArray;

/**
 * 获取频道的feeds回调类
 * 
 */

final class SearchChannelResponseHandler extends com.loopj.android.http.AsyncHttpResponseHandler {
	private final Handler handler;
	private final int tag;

	SearchChannelResponseHandler(ApiClient owner, final Handler handler,final int tag) {
		this.handler = handler;
		this.tag = tag;
	}
	
	@Override
	public final void onSuccess(String content) {
		super.onSuccess(content);
		
		// The literal "false" is checked before parsing because it is not a JSON array and would
		// otherwise end in message 23.
		if ("false".equals(content)) {
			handler.sendEmptyMessage(98);
		} else {
			// 放置频道Feeds的容器
			try {
				LinkedList<Feed> feedslist = new LinkedList<Feed>();
				// An element that is not an object makes optJSONObject return null; the next call
				// then throws, which ends in message 23.
				JSONArray arrFeed = new JSONArray(content);
				for (int i = 0; i < arrFeed.length(); i++) {
					Feed feed = new Feed();
					feed.setAmr_path(arrFeed.optJSONObject(i).optString(
							"amr_path"));
					feed.setComment_count(arrFeed.optJSONObject(i).optString(
							"comment_count"));
					// The id key here is 'feed_id', and only these eleven fields are read, so
					// comment and love fields keep Feed's defaults.
					feed.setFeedid(arrFeed.optJSONObject(i).optString(
							"feed_id"));
					feed.setPublish_time(arrFeed.optJSONObject(i).optString(
							"publish_time"));
					feed.setThumb_path(arrFeed.optJSONObject(i).optString(
							"thumb_path"));
					feed.setUname(arrFeed.optJSONObject(i)
							.optString("uname"));
					feed.setUid(arrFeed.optJSONObject(i).optString("uid"));
					feed.setDuration(arrFeed.optJSONObject(i).optString(
							"duration"));
					feed.setAvatar(arrFeed.optJSONObject(i).optString(
							"avatar"));
					feed.setDescription(arrFeed.optJSONObject(i).optString(
							"description"));
					feed.setPlay_count(arrFeed.optJSONObject(i).optString(
							"play_count"));
					feedslist.add(feed);
				}
				// 组织完成转到handler中刷新界面
				Message msg = handler.obtainMessage();
				msg.arg1 = tag;
				msg.obj = feedslist;
				msg.what = 22;
				handler.sendMessage(msg);
			} catch (Exception e) {
				e.printStackTrace();
				// The error message still carries the tag, so the receiver can match it to its
				// request.
				Message msg = handler.obtainMessage();
				msg.arg1 = tag;
				msg.what = 23;
				handler.sendMessage(msg);
			}
		}
	}
	
	@Override
	public final void onFailure(Throwable error, String content) {
		super.onFailure(error, content);
	}
}
