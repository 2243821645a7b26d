/*
 * Handles the reply to GroupApi.clearMessage by reading the body as a Code and forwarding it under
 * the clear_message id only when its status is the string "1"; any other status sends nothing.
 */
package com.welnetix.api;

import com.welnetix.MessageSender;
import com.welnetix.R;
import com.welnetix.bean.Code;

final class ClearMessageCallback extends com.loopj.android.http.AsyncHttpResponseHandler {
	private GroupApi api;
	private final MessageSender callback;

	ClearMessageCallback(GroupApi api, MessageSender callback) {
		this.api = api;
		this.callback = callback;
	}

	@Override
	public final void onSuccess(int statusCode, String content) {
		super.onSuccess(statusCode, content);
		Code code = api.gson.fromJson(content, Code.class);
		if ("1".equals(code.getStatus())) {
			callback.sendObject(code, R.string.clear_message);
		}
	}

	@Override
	public final void onFailure(Throwable error, String content) {
		super.onFailure(error, content);
	}
}
