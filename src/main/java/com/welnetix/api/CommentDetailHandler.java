/*
 * Builds one FeedComment from a comment-detail response and posts it to the handler as message 34.
 * The progress dialog is dismissed on every outcome.
 */
package com.welnetix.api;

import android.app.ProgressDialog;
import android.os.Handler;
import android.os.Message;

import com.welnetix.bean.FeedComment;

import org.json.JSONException;
import org.json.JSONObject;

final class CommentDetailHandler extends com.loopj.android.http.AsyncHttpResponseHandler {
	private final ProgressDialog dialog;
	private final Handler handler;

	CommentDetailHandler(ApiClient apiClient, ProgressDialog dialog,
			Handler handler) {
		this.dialog = dialog;
		this.handler = handler;
	}

	@Override
	public void onSuccess(String arg0) {
		super.onSuccess(arg0);
		try {
			// Parsing starts at the first '{', so any prefix ahead of the JSON is ignored. For
			// example, 'ab{...}' parses from index 2, and with no brace indexOf gives -1, so
			// max(0, -1) keeps the whole string.
			String subobj = arg0.substring(Math.max(0, arg0.indexOf("{")));
			JSONObject json = new JSONObject(subobj).getJSONObject("respMsg");
			FeedComment comment = new FeedComment();
			// getString throws on any missing field except duration, which optString turns into an
			// empty string. A throw skips the message, but the finally block still dismisses the
			// dialog.
			comment.setComment_id(json.getString("comment_id"));
			comment.setContent(json.getString("content"));
			comment.setType(json.getString("type"));
			comment.setAvatar(json.getString("avatar"));
			comment.setUid(json.getString("uid"));
			comment.setUname(json.getString("uname"));
			comment.setDuration(json.optString("duration"));
			comment.setTime(json.getString("time"));
			Message msg = handler.obtainMessage();
			msg.obj = comment;
			msg.what = 34;
			handler.sendMessage(msg);
		} catch (JSONException e) {
			e.printStackTrace();
		} finally {
			dialog.dismiss();
		}
	}

	@Override
	public void onFailure(Throwable arg0, String arg1) {
		super.onFailure(arg0, arg1);
		dialog.dismiss();
	}
}
