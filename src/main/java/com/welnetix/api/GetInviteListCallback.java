/*
 * Handles the reply to GroupApi.getInviteList by deserializing the body as a list of
 * InviteJoinGroup through InviteListTypeToken and reporting it under the get_invite_list id.
 */
package com.welnetix.api;

import com.welnetix.MessageSender;
import com.welnetix.R;
import com.welnetix.bean.InviteJoinGroup;

import java.util.LinkedList;

final class GetInviteListCallback extends
		com.loopj.android.http.AsyncHttpResponseHandler {
	private GroupApi api;
	private final MessageSender callback;

	GetInviteListCallback(GroupApi api, MessageSender callback) {
		this.api = api;
		this.callback = callback;
	}

	@Override
	public final void onSuccess(int statusCode, String content) {
		super.onSuccess(statusCode, content);
		try {
			LinkedList<InviteJoinGroup> groups = api.gson.fromJson(
					content, new InviteListTypeToken(this).getType());
			// A parsed list, even an empty one, goes out with sendObject; a null result or
			// malformed JSON sends only the id through sendWhat.
			if (groups != null)
				callback.sendObject(groups, R.string.get_invite_list);
			else
				callback.sendWhat(R.string.get_invite_list);
		} catch (com.google.gson.JsonSyntaxException e) {
			callback.sendWhat(R.string.get_invite_list);
			e.printStackTrace();
		}
	}

	@Override
	public final void onFailure(Throwable error, String content) {
		super.onFailure(error, content);
	}
}
