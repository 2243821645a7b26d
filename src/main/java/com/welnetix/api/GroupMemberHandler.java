/*
 * Parses the reply as a LinkedList of User and sends it under R.string.get_group_member. A null
 * result and malformed JSON both send the bare what code, so the receiver hears back whether or
 * not the body parsed.
 */
package com.welnetix.api;

import com.welnetix.MessageSender;
import com.welnetix.R;
import com.welnetix.bean.User;

import java.util.LinkedList;

/**
 * 群成员列表
 */
final class GroupMemberHandler extends com.loopj.android.http.AsyncHttpResponseHandler {
	private GroupApi api;
	private final MessageSender callback;

	GroupMemberHandler(GroupApi api, MessageSender callback) {
		this.api = api;
		this.callback = callback;
	}

	@Override
	public final void onSuccess(int statusCode, String content) {
		super.onSuccess(statusCode, content);
		try {
			// The TypeToken subclass carries the element type, which a plain LinkedList.class
			// would lose to erasure.
			LinkedList<User> list = api.gson.fromJson(content, new GroupMemberListType().getType());
			if (list != null)
				callback.sendObject(list, R.string.get_group_member);
			else
				callback.sendWhat(R.string.get_group_member);
		} catch (com.google.gson.JsonSyntaxException e) {
			callback.sendWhat(R.string.get_group_member);
			e.printStackTrace();
		}
	}

	@Override
	public final void onFailure(Throwable error, String content) {
		super.onFailure(error, content);
	}
}
