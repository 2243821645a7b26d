/*
 * Handles the reply to GroupApi.getJoinMember by deserializing the body as a list of RequestInfo
 * through JoinMemberTypeToken and reporting it under the get_join_member id.
 */
package com.welnetix.api;

import com.welnetix.MessageSender;
import com.welnetix.R;
import com.welnetix.bean.RequestInfo;

import java.util.LinkedList;

final class GetJoinMemberCallback extends com.loopj.android.http.AsyncHttpResponseHandler {
	private GroupApi api;
	private final MessageSender callback;

	GetJoinMemberCallback(GroupApi api, MessageSender callback) {
		this.api = api;
		this.callback = callback;
	}

	@Override
	public final void onSuccess(int statusCode, String content) {
		super.onSuccess(statusCode, content);
		try {
			LinkedList<RequestInfo> members = api.gson
					.fromJson(content, new JoinMemberTypeToken(this).getType());
			// A parsed list, even an empty one, goes out with sendObject; a null result or
			// malformed JSON sends only the id through sendWhat.
			if (members != null)
				callback.sendObject(members, R.string.get_join_member);
			else
				callback.sendWhat(R.string.get_join_member);
		} catch (com.google.gson.JsonSyntaxException e) {
			callback.sendWhat(R.string.get_join_member);
			e.printStackTrace();
		}
	}

	@Override
	public final void onFailure(Throwable error, String content) {
		super.onFailure(error, content);
	}
}
