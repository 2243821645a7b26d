/*
 * Logs the reply to a Qzone share and posts empty message 66 on success. onFailure is not
 * overridden here, so a failure posts nothing.
 */
package com.welnetix.api;

import android.os.Handler;
import android.util.Log;

final class QzoneShareResponseHandler extends com.loopj.android.http.AsyncHttpResponseHandler {
	private final Handler handler;

	QzoneShareResponseHandler(ApiClient owner, Handler handler) {
		this.handler = handler;
	}

	@Override
	public final void onSuccess(String content) {
		super.onSuccess(content);
		Log.e("ApiClient", "发表QQ空间分享" + content.toString());
		// 通知界面更新
		handler.sendEmptyMessage(66);

	}
}
