/*
 * Reports any successful request to the handler as empty message 64 and ignores the body. A
 * failure sends nothing, so the caller only ever hears of success.
 */
package com.welnetix.api;

import android.os.Handler;

final class SimpleMessageResponseHandler extends com.loopj.android.http.AsyncHttpResponseHandler {
	private final Handler handler;

	SimpleMessageResponseHandler(ApiClient owner, Handler handler) {
		this.handler = handler;
	}

	@Override
	public final void onSuccess(String content) {
		super.onSuccess(content);
		handler.sendEmptyMessage(64);

	}

	@Override
	public final void onFailure(Throwable error, String content) {
		super.onFailure(error, content);
	}
}
