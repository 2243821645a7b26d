/*
 * Parses the search reply as a LinkedList of Group, using the type from GroupListType, and sends
 * it under R.string.search_group. A null result and malformed JSON both send the bare what code,
 * so an empty search and a bad body look the same to the receiver.
 */
package com.welnetix.api;

import com.welnetix.MessageSender;
import com.welnetix.R;
import com.welnetix.bean.Group;

import java.util.LinkedList;

/**
 * 搜索群组
 */
final class SearchGroupHandler extends com.loopj.android.http.AsyncHttpResponseHandler {
	private GroupApi api;
	private final MessageSender callback;

	SearchGroupHandler(GroupApi api, MessageSender callback) {
		this.api = api;
		this.callback = callback;
	}

	@Override
	public final void onSuccess(int statusCode, String content) {
		super.onSuccess(statusCode, content);
		try {
			LinkedList<Group> list = api.gson.fromJson(content, new GroupListType().getType());
			if (list != null)
				callback.sendObject(list, R.string.search_group);
			else
				callback.sendWhat(R.string.search_group);
		} catch (com.google.gson.JsonSyntaxException e) {
			callback.sendWhat(R.string.search_group);
			e.printStackTrace();
		}
	}

	@Override
	public final void onFailure(Throwable error, String content) {
		super.onFailure(error, content);
	}
}
