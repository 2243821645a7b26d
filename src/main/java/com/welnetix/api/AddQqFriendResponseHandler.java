/*
 * Reports a finished HTTP request to the UI. Success logs the body and posts empty message 65 to
 * the handler, and failure only logs the error, so the handler gets nothing then.
 */
package com.welnetix.api;

import android.os.Handler;
import android.util.Log;

/**
 * 添加QQ说说的回调
 * 
 */
final class AddQqFriendResponseHandler extends com.loopj.android.http.AsyncHttpResponseHandler {
	private final Handler handler;

	AddQqFriendResponseHandler(ApiClient owner, Handler handler) {
		this.handler = handler;
	}

	@Override
	public final void onSuccess(String content) {
		super.onSuccess(content);
		Log.d("ApiClient", "添加QQ说说返回值" + content);

		handler.sendEmptyMessage(65);

	}

	@Override
	public final void onFailure(Throwable error, String content) {
		super.onFailure(error, content);
		Log.d("ApiClient", "添加QQ说说失败" + error.toString());
	}
}
