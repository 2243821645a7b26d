/*
 * Parses the join reply as a Code and passes it unchecked under R.string.join_group, leaving the
 * status test to the receiver. A JsonSyntaxException sends only the what code, and an empty body
 * arrives as a null object.
 */
package com.welnetix.api;

import com.welnetix.MessageSender;
import com.welnetix.R;
import com.welnetix.bean.Code;

/**
 * 申请加入群组. It replies with the Code that the server returns.
 */
final class JoinGroupHandler extends com.loopj.android.http.AsyncHttpResponseHandler {
	private GroupApi api;
	private final MessageSender callback;

	JoinGroupHandler(GroupApi api, MessageSender callback) {
		this.api = api;
		this.callback = callback;
	}

	@Override
	public final void onSuccess(int statusCode, String content) {
		super.onSuccess(statusCode, content);
		try {
			callback.sendObject(api.gson.fromJson(content, Code.class), R.string.join_group);
		} catch (com.google.gson.JsonSyntaxException e) {
			callback.sendWhat(R.string.join_group);
			e.printStackTrace();
		}
	}

	@Override
	public final void onFailure(Throwable error, String content) {
		super.onFailure(error, content);
	}
}
