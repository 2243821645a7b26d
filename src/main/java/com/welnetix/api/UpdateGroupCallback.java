/*
 * Handles the reply to GroupApi.updateGroupInfo by reading the body as a Group and reporting it
 * under the update_group_info id.
 */
package com.welnetix.api;

import com.welnetix.MessageSender;
import com.welnetix.R;
import com.welnetix.bean.Group;

final class UpdateGroupCallback extends com.loopj.android.http.AsyncHttpResponseHandler {
	private GroupApi api;
	private final MessageSender callback;

	UpdateGroupCallback(GroupApi api, MessageSender callback) {
		this.api = api;
		this.callback = callback;
	}

	@Override
	public final void onSuccess(int statusCode, String content) {
		super.onSuccess(statusCode, content);
		Group group = api.gson.fromJson(content, Group.class);
		// A null from Gson, such as for an empty body, still notifies the caller through sendWhat
		// with the same id but no object.
		if (group != null)
			callback.sendObject(group, R.string.update_group_info);
		else
			callback.sendWhat(R.string.update_group_info);
	}

	@Override
	public final void onFailure(Throwable error, String content) {
		super.onFailure(error, content);
	}
}
