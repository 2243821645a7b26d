/*
 * Reads the dissolve reply as a Code with the GroupApi's Gson. Status "1" sends the Code under
 * R.string.delete_group, and any other status shows a short toast on the GroupApi's context, so
 * the receiver only hears of success.
 */
package com.welnetix.api;

import android.widget.Toast;

import com.welnetix.MessageSender;
import com.welnetix.R;
import com.welnetix.bean.Code;

/**
 * 解散群组
 */
final class DissolveGroupHandler extends com.loopj.android.http.AsyncHttpResponseHandler {
	private GroupApi api;
	private final MessageSender callback;

	DissolveGroupHandler(GroupApi api, MessageSender callback) {
		this.api = api;
		this.callback = callback;
	}

	@Override
	public final void onSuccess(int statusCode, String content) {
		super.onSuccess(statusCode, content);
		Code result = api.gson.fromJson(content, Code.class);
		// Calling equals on the literal keeps a null status on the toast branch instead of
		// throwing.
		if ("1".equals(result.getStatus()))
			callback.sendObject(result, R.string.delete_group);
		else
			Toast.makeText(api.context, "解散失败", Toast.LENGTH_SHORT).show();
	}

	@Override
	public final void onFailure(Throwable error, String content) {
		super.onFailure(error, content);
	}
}
