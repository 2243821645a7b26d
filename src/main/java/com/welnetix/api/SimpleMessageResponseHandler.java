package com.welnetix.api;

import android.os.Handler;

/**
 * Sends message 64 for any successful response and never reads the body.
 */
final class SimpleMessageResponseHandler extends com.loopj.android.a.f {
	private final Handler handler;

	SimpleMessageResponseHandler(ApiClient owner, Handler handler) {
		this.handler = handler;
	}

	@Override
	public final void a(String content) {
		super.a(content);
		handler.sendEmptyMessage(64);

	}

	@Override
	public final void a(Throwable error, String content) {
		super.a(error, content);
	}
}
