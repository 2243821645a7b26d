/*
 * Stops SendWeiBoService when the status upload succeeds, through the status-code form of
 * onSuccess; failures go to the base handler.
 */
package com.welnetix.service;

import com.loopj.android.http.AsyncHttpResponseHandler;

final class WeiboPostListener extends AsyncHttpResponseHandler {
	private SendWeiBoService service;

	WeiboPostListener(SendWeiBoService service) {
		this.service = service;
	}

	@Override
	public final void onSuccess(int statusCode, String content) {
		super.onSuccess(statusCode, content);
		service.stopSelf();
	}
}
