/*
 * Parses an ad reply into an Ad with the GroupApi's gson field and sends it through the
 * MessageSender under R.string.get_guanggao.
 */
package com.welnetix.api;

import com.welnetix.MessageSender;
import com.welnetix.R;
import com.welnetix.bean.Ad;

/**
 * 广告内容
 */
final class AdLoadHandler extends com.loopj.android.http.AsyncHttpResponseHandler {
	private GroupApi api;
	private final MessageSender callback;

	AdLoadHandler(GroupApi api, MessageSender callback) {
		this.api = api;
		this.callback = callback;
	}

	@Override
	public final void onSuccess(int statusCode, String content) {
		super.onSuccess(statusCode, content);
		Ad result = api.gson.fromJson(content, Ad.class);
		// Empty content parses to null, and then nothing is sent.
		if (result != null)
			callback.sendObject(result, R.string.get_guanggao);
	}

	@Override
	public final void onFailure(Throwable error, String content) {
		// A failure sends nothing to the callback.
		super.onFailure(error, content);
	}
}
