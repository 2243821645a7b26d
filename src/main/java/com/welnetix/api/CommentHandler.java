/*
 * Turns a successful reply into a Comment with the GroupApi's shared Gson and sends it under
 * R.string.add_group_feed_comment. An empty body gives null from Gson and sends nothing, and a
 * failed request sends nothing either.
 */
package com.welnetix.api;

import com.welnetix.MessageSender;
import com.welnetix.R;
import com.welnetix.bean.Comment;

/**
 * 群说说评论
 */
final class CommentHandler extends com.loopj.android.http.AsyncHttpResponseHandler {
	private GroupApi api;
	private final MessageSender callback;

	CommentHandler(GroupApi api, MessageSender callback) {
		this.api = api;
		this.callback = callback;
	}

	@Override
	public final void onSuccess(int statusCode, String content) {
		super.onSuccess(statusCode, content);
		Comment result = api.gson.fromJson(content, Comment.class);
		if (result != null)
			callback.sendObject(result, R.string.add_group_feed_comment);
	}

	@Override
	public final void onFailure(Throwable error, String content) {
		super.onFailure(error, content);
	}
}
