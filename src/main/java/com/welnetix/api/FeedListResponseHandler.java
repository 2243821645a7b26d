/*
 * Parses a feed list reply into Feed objects, each with its own comment list, saves every feed
 * locally through FeedStore, and hands the list to the UI handler. The JSON body must hold a
 * 'respMsg' array, and each element becomes one Feed. A missing or malformed 'comment_list' only
 * shortens or empties that feed's comments. The tag given at construction is echoed in arg1 so the
 * receiver can tell which request the list answers. Any other parse error, or an HTTP failure,
 * posts empty message 54 instead of message 53.
 */
package com.welnetix.api;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.local.store.db.FeedStore;
import com.welnetix.bean.Feed;
import com.welnetix.bean.FeedComment;

import java.util.LinkedList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

final class FeedListResponseHandler extends com.loopj.android.http.AsyncHttpResponseHandler {
	private final int tag;
	private final Handler handler;
	/**
	 * Kept for its context, which each new FeedStore needs when a parsed feed is saved.
	 */
	private ApiClient owner;

	FeedListResponseHandler(ApiClient owner, Handler handler, int tag) {
		this.owner = owner;
		this.handler = handler;
		this.tag = tag;
	}

	@Override
	public final void onSuccess(String content) {
		super.onSuccess(content);
		Log.d("ApiClient", "获取用户Feeds：" + content);

		try {
			LinkedList<Feed> feedslist = new LinkedList<Feed>();
			// getJSONArray throws if 'respMsg' is absent or not an array. The outer catch then
			// posts message 54, and no feed is stored.
			JSONObject jsonParser = new JSONObject(content);
			JSONArray arrFeed = jsonParser.getJSONArray("respMsg");
			// optJSONObject returns null for an element that is not an object, and the optString
			// call on it then throws; the outer catch turns that into message 54.
			for (int i = 0; i < arrFeed.length(); i++) {
				Feed feed = new Feed();
				feed.setAmr_path(arrFeed.optJSONObject(i).optString(
						"amr_path"));
				feed.setComment_count(arrFeed.optJSONObject(i).optString(
						"comment_count"));
				feed.setFeedid(arrFeed.optJSONObject(i).optString(
						"feedid"));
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
				// The description is read from the key 'decription'. If the key is absent,
				// optString gives the empty string.
				feed.setDescription(arrFeed.optJSONObject(i).optString(
						"decription"));
				feed.setPlay_count(arrFeed.optJSONObject(i).optString(
						"play_count"));
				feed.setLove_count(arrFeed.optJSONObject(i).optString(
						"love_count"));
				feed.setIsLove(arrFeed.optJSONObject(i).optString("isLove"));
				
				// 处理　评论列表
				LinkedList<FeedComment> commentList = new LinkedList<FeedComment>();

				// getJSONArray throws when 'comment_list' is missing, which leaves the list empty.
				// The comment fields from content onward use getString, so a comment missing one
				// of them also throws; the loop then stops, and the feed keeps only the comments
				// parsed before it.
				try {
					JSONArray arrComment = arrFeed.optJSONObject(i)
							.getJSONArray("comment_list");

					for (int j = 0; j < arrComment.length(); j++) {
						FeedComment comment = new FeedComment();
						comment.setComment_id(arrComment.optJSONObject(j)
								.optString("comment_id"));
						comment.setType(arrComment.optJSONObject(j)
								.optString("type"));
						comment.setAvatar(arrComment.optJSONObject(j)
								.optString("avatar"));
						comment.setContent(arrComment.optJSONObject(j)
								.getString("content"));
						comment.setUname(arrComment.optJSONObject(j)
								.getString("uname"));
						comment.setUid(arrComment.optJSONObject(j).getString(
								"uid"));
						comment.setDuration(arrComment.optJSONObject(j)
								.getString("duration"));
						comment.setTime(arrComment.optJSONObject(j)
								.getString("time"));
						// Every comment read from the reply gets record state 3.
						comment.setRecordStated(3);
						commentList.add(comment);
					}
					
				} catch (JSONException e) {
					// 如果到这里说明没有评论
					e.printStackTrace();
				}

				feed.setComments(commentList);

				// The same list is serialized with Gson and passed to saveUserFeed together with
				// the feed.
				String comments = new com.google.gson.Gson().toJson(commentList);

				feedslist.add(feed);

				// Each feed is saved as soon as it is parsed. A failure on a later element
				// therefore leaves the earlier feeds stored, even though the handler then gets
				// message 54 and no list.
				new FeedStore(owner.context).saveUserFeed(feed, comments);
				
			}

			// 组织完成转到handler中刷新界面
			Message msg = handler.obtainMessage();
			// arg1 carries the caller's tag, and obj carries the LinkedList, which is empty when
			// 'respMsg' is an empty array.
			msg.arg1 = tag;
			msg.obj = feedslist;
			msg.what = 53;
			handler.sendMessage(msg);
		} catch (Exception e) {
			e.printStackTrace();
			handler.sendEmptyMessage(54);
		}

	}

	@Override
	public final void onFailure(Throwable error, String content) {
		super.onFailure(error, content);
		// An HTTP failure sends the same message 54 as a parse failure, so the receiver cannot
		// tell the two apart.
		handler.sendEmptyMessage(54);
	}
}
