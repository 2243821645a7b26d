/*
 * Parses the reply into a Group with the GroupApi's Gson and sends it under
 * R.string.get_group_info. When Gson yields null, for example for an empty body, it sends only the
 * bare what code, so the receiver can tell a missing group from data.
 */
package com.welnetix.api;

import com.welnetix.MessageSender;
import com.welnetix.R;
import com.welnetix.bean.Group;

/**
 * 获取群资料
 */
final class GroupInfoHandler extends com.loopj.android.http.AsyncHttpResponseHandler {
	private GroupApi api;
	private final MessageSender callback;

	GroupInfoHandler(GroupApi api, MessageSender callback) {
		this.api = api;
		this.callback = callback;
	}

	@Override
	public final void onSuccess(int statusCode, String content) {
		super.onSuccess(statusCode, content);
		Group result = api.gson.fromJson(content, Group.class);
		if (result != null)
			callback.sendObject(result, R.string.get_group_info);
		else
			callback.sendWhat(R.string.get_group_info);
	}

	@Override
	public final void onFailure(Throwable error, String content) {
		super.onFailure(error, content);
	}
}
