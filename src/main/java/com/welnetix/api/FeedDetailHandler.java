/*
 * Fills a caller-supplied Feed in place from a feed-detail response, then sets the author name on
 * a TextView and tells a list adapter to redraw. The feed id comes from the constructor, not the
 * response, and every other scalar field uses optString, so absent keys become empty strings.
 * Topics are parsed in an inner try, so a missing or malformed topic array keeps the scalar
 * fields. In that case the name view is not updated, but the adapter still refreshes.
 */
package com.welnetix.api;

import android.util.Log;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.welnetix.bean.Feed;
import com.welnetix.bean.Topic;

import java.util.LinkedList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

final class FeedDetailHandler extends com.loopj.android.http.AsyncHttpResponseHandler {
	private final Feed feed;
	private final String feedId;
	private final TextView nameView;
	private final BaseAdapter adapter;

	FeedDetailHandler(ApiClient apiClient, Feed feed, String feedId,
			TextView nameView, BaseAdapter adapter) {
		this.feed = feed;
		this.feedId = feedId;
		this.nameView = nameView;
		this.adapter = adapter;
	}

	@Override
	public void onSuccess(String arg0) {
		super.onSuccess(arg0);
		Log.d("ApiClient", "获取Feed详情返回值：" + arg0);
		try {
			JSONObject json = new JSONObject(arg0).getJSONObject("respMsg");
			// Fields are written onto the passed-in Feed rather than a new object, so every holder
			// of that reference sees the new values.
			feed.setFeedid(feedId);
			feed.setUid(json.optString("uid"));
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
			feed.setIsLove(json.optString("isLove"));
			feed.setDescription(json.optString("description"));
			JSONArray topicArray;
			try {
				topicArray = json.getJSONArray("topic");
				LinkedList<Topic> topics = new LinkedList<Topic>();
				// Topics keep the array's order. A non-object element makes getJSONObject throw,
				// which drops the whole new topic list and leaves the feed's previous topics in
				// place.
				for (int i = 0; i < topicArray.length(); i++) {
					Topic topic = new Topic();
					topic.setId(topicArray.getJSONObject(i).optString(
							"topic_id"));
					topic.setName(topicArray.getJSONObject(i).optString(
							"topic_name"));
					topics.add(topic);
				}
				feed.setTopics(topics);
				nameView.setText(feed.getUname());
			} catch (JSONException e) {
				e.printStackTrace();
			}
			adapter.notifyDataSetChanged();// listview刷新
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
}
