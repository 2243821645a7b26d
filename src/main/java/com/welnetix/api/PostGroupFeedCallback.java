/*
 * Handles the reply to GroupApi.postGroupFeed by reading the body as a GroupFeed and forwarding it
 * under the post_group_feed id.
 */
package com.welnetix.api;

import com.welnetix.MessageSender;
import com.welnetix.R;
import com.welnetix.bean.GroupFeed;

final class PostGroupFeedCallback extends com.loopj.android.http.AsyncHttpResponseHandler {
	private GroupApi api;
	private final MessageSender callback;

	PostGroupFeedCallback(GroupApi api, MessageSender callback) {
		this.api = api;
		this.callback = callback;
	}

	@Override
	public final void onSuccess(int statusCode, String content) {
		super.onSuccess(statusCode, content);
		GroupFeed feed = api.gson.fromJson(content, GroupFeed.class);
		// A null parse result, such as from an empty body, sends nothing at all, unlike the list
		// callbacks.
		if (feed != null)
			callback.sendObject(feed, R.string.post_group_feed);
	}

	@Override
	public final void onFailure(Throwable error, String content) {
		super.onFailure(error, content);
	}
}
