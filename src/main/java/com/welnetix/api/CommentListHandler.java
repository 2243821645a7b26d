/*
 * Turns a comment-list response into a LinkedList of FeedComment objects, in the order the server
 * sends them, and posts it as message 32. If parsing fails, empty message 33 is sent instead, so
 * the receiver hears back on every successful HTTP call. A transport failure sends no message.
 */
package com.welnetix.api;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.welnetix.bean.FeedComment;

import java.util.LinkedList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

final class CommentListHandler extends com.loopj.android.http.AsyncHttpResponseHandler {
	private final Handler handler;

	CommentListHandler(ApiClient apiClient, Handler handler) {
		this.handler = handler;
	}

	@Override
	public void onSuccess(String arg0) {
		super.onSuccess(arg0);
		Log.d("ApiClient", "评论列表返回值是" + arg0);
		try {
			JSONObject json = new JSONObject(arg0);
			JSONArray array = json.getJSONArray("respMsg");
			LinkedList<FeedComment> comments = new LinkedList<FeedComment>();
			// Every field, duration included, is read with getString, so one comment missing any
			// key aborts the whole list and yields message 33.
			for (int i = 0; i < array.length(); i++) {
				FeedComment comment = new FeedComment();
				comment.setComment_id(array.optJSONObject(i).getString(
						"comment_id"));
				comment.setType(array.optJSONObject(i).getString("type"));
				comment.setAvatar(array.optJSONObject(i).getString("avatar"));
				comment.setContent(array.optJSONObject(i).getString("content"));
				comment.setUname(array.optJSONObject(i).getString("uname"));
				comment.setUid(array.optJSONObject(i).getString("uid"));
				comment.setDuration(array.optJSONObject(i).getString("duration"));
				comment.setTime(array.optJSONObject(i).getString("time"));
				comments.add(comment);
			}
			// The Message is constructed directly rather than taken from the handler's pool.
			// sendMessage still delivers it to this handler.
			Message msg = new Message();
			msg.obj = comments;
			msg.what = 32;
			handler.sendMessage(msg);
		} catch (JSONException e) {
			e.printStackTrace();
			handler.sendEmptyMessage(33);
		}
	}

	@Override
	public void onFailure(Throwable arg0, String arg1) {
		super.onFailure(arg0, arg1);
	}
}
