/*
 * Handles the reply to GroupApi.getCategoryGroup by deserializing the whole body as a list of
 * Group through CategoryGroupTypeToken and reporting it under the get_categroy_group id.
 */
package com.welnetix.api;

import com.welnetix.MessageSender;
import com.welnetix.R;
import com.welnetix.bean.Group;

import java.util.LinkedList;

final class GetCategoryGroupCallback extends com.loopj.android.http.AsyncHttpResponseHandler {
	private GroupApi api;
	private final MessageSender callback;

	GetCategoryGroupCallback(GroupApi api, MessageSender callback) {
		this.api = api;
		this.callback = callback;
	}

	@Override
	public final void onSuccess(int statusCode, String content) {
		super.onSuccess(statusCode, content);
		try {
			LinkedList<Group> groups = api.gson.fromJson(
					content, new CategoryGroupTypeToken(this).getType());
			// A parsed list, even an empty one, goes out with sendObject; a null result (such as
			// from an empty body) or malformed JSON sends only the id through sendWhat.
			if (groups != null) {
				callback.sendObject(groups, R.string.get_categroy_group);
			} else {
				callback.sendWhat(R.string.get_categroy_group);
			}
		} catch (com.google.gson.JsonSyntaxException e) {
			callback.sendWhat(R.string.get_categroy_group);
			e.printStackTrace();
		}

	}

	@Override
	public final void onFailure(Throwable error, String content) {
		super.onFailure(error, content);
	}
}
