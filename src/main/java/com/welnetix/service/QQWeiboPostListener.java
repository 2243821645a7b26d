/*
 * Stops SendQQWeiBoService once the QQ picture post succeeds.
 */
package com.welnetix.service;

import com.loopj.android.http.AsyncHttpResponseHandler;

final class QQWeiboPostListener extends AsyncHttpResponseHandler {
	private SendQQWeiBoService service;

	QQWeiboPostListener(SendQQWeiBoService service) {
		this.service = service;
	}

	@Override
	public final void onSuccess(String response) {
		super.onSuccess(response);
		service.stopSelf();
	}

	@Override
	public final void onFailure(Throwable error, String content) {
		// Nothing beyond the base handler runs here; stopSelf is reached only through onSuccess.
		super.onFailure(error, content);
	}
}
