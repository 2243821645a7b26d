/*
 * Posts empty message 96 to the handler whenever a success response arrives, reading the body only
 * to log it. The progress dialog is closed after either success or failure.
 */
package com.welnetix.api;

import android.app.ProgressDialog;
import android.os.Handler;
import android.util.Log;

final class DeleteResultHandler extends com.loopj.android.http.AsyncHttpResponseHandler {
	private final Handler handler;
	private final ProgressDialog dialog;

	DeleteResultHandler(ApiClient apiClient, Handler handler,
			ProgressDialog dialog) {
		this.handler = handler;
		this.dialog = dialog;
	}

	@Override
	public void onSuccess(String arg0) {
		super.onSuccess(arg0);
		Log.d("ApiClient", "删除成功---->" + arg0);
		handler.sendEmptyMessage(96);
		dialog.dismiss();
	}

	@Override
	public void onFailure(Throwable arg0, String arg1) {
		super.onFailure(arg0, arg1);
		dialog.dismiss();
	}
}
