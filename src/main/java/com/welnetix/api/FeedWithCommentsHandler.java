/*
 * Parses a respMsg array of feeds, each carrying its own comment_list, into Feed objects with
 * attached FeedComment lists. Each feed and its comments, as JSON, are saved through FeedStore
 * before the full list is posted as message 22 with the caller's requestTag in arg1. A failure on
 * the outer list, or a transport failure, posts message 23 with the same tag, so either callback
 * ends in one of the two messages. Comments are parsed in an inner try, so a bad comment list
 * leaves that feed with the comments read before the error.
 */
package com.welnetix.api;

import android.os.Handler;
import android.os.Message;

import com.local.store.db.FeedStore;
import com.welnetix.bean.Feed;
import com.welnetix.bean.FeedComment;

import java.util.LinkedList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

final class FeedWithCommentsHandler extends com.loopj.android.http.AsyncHttpResponseHandler {
	private ApiClient owner;
	private final Handler handler;
	private final int requestTag;

	FeedWithCommentsHandler(ApiClient apiClient, Handler handler,
			int requestTag) {
		this.owner = apiClient;
		this.handler = handler;
		this.requestTag = requestTag;
	}

	@Override
	public void onSuccess(String arg0) {
		super.onSuccess(arg0);
		try {
			JSONArray feedarray;
			JSONObject json = new JSONObject(arg0);
			LinkedList<Feed> feeds = new LinkedList<Feed>();
			feedarray = json.getJSONArray("respMsg");// 返回的feedlist
			for (int i = 0; i < feedarray.length(); i++) {
				Feed feed = new Feed();
				feed.setAmr_path(feedarray.optJSONObject(i).optString(
						"amr_path"));
				feed.setComment_count(feedarray.optJSONObject(i).optString(
						"comment_count"));
				// The key names must match this response's JSON exactly, because optString
				// silently turns any mismatch into an empty string.
				feed.setFeedid(feedarray.optJSONObject(i).optString("feedid"));
				feed.setPublish_time(feedarray.optJSONObject(i).optString(
						"publish_time"));
				feed.setThumb_path(feedarray.optJSONObject(i).optString(
						"thumb_path"));
				feed.setUname(feedarray.optJSONObject(i).optString("uname"));
				feed.setUid(feedarray.optJSONObject(i).optString("uid"));
				feed.setDuration(feedarray.optJSONObject(i).optString(
						"duration"));
				feed.setAvatar(feedarray.optJSONObject(i).optString("avatar"));
				feed.setDescription(feedarray.optJSONObject(i).optString(
						"decription"));
				feed.setPlay_count(feedarray.optJSONObject(i).optString(
						"play_count"));
				feed.setLove_count(feedarray.optJSONObject(i).optString(
						"love_count"));
				feed.setIsLove(feedarray.optJSONObject(i).optString("isLove"));
				LinkedList<FeedComment> comments = new LinkedList<FeedComment>();
				try {
					JSONArray array = feedarray.optJSONObject(i).getJSONArray(
							"comment_list");// feed关联的评论
					for (int j = 0; j < array.length(); j++) {

						FeedComment comment = new FeedComment();
						// comment_id, type and avatar fall back to empty strings, while content,
						// uname, uid, duration and time use getString. A comment missing any of
						// those five ends this feed's comment list at that point.
						comment.setComment_id(array.optJSONObject(j)
								.optString("comment_id"));
						comment.setType(array.optJSONObject(j).optString("type"));
						comment.setAvatar(array.optJSONObject(j).optString(
								"avatar"));

						comment.setContent(array.optJSONObject(j).getString(
								"content"));
						comment.setUname(array.optJSONObject(j).getString(
								"uname"));
						comment.setUid(array.optJSONObject(j).getString("uid"));
						comment.setDuration(array.optJSONObject(j).getString(
								"duration"));
						comment.setTime(array.optJSONObject(j).getString("time"));
						// Every parsed comment is given record state 3 before it is added to the
						// list and stored.
						comment.setRecordStated(3);
						comments.add(comment);
					}

				} catch (JSONException e) {
					e.printStackTrace();
				}
				com.google.gson.Gson gson = new com.google.gson.Gson();
				// The comments are serialised to a JSON string for the store, and a new Gson is
				// created for each feed.
				String str = gson.toJson(comments);
				feed.setComments(comments);
				// Each feed is written to local storage inside the loop. Feeds saved before a
				// later parse failure stay saved, even though message 23 is sent.
				new FeedStore(owner.context).saveFeed(feed, str);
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
		// The failure callback sends the same message 23 and tag as a parse error, so the receiver
		// gets one signal for both cases.
		Message msg = handler.obtainMessage();
		msg.arg1 = requestTag;
		msg.what = 23;
		handler.sendMessage(msg);
	}
}
