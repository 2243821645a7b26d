/*
 * Stops AddQzoneShareService once its share post gets a successful reply; failures are left to the
 * base handler.
 */
package com.welnetix.service;

import com.loopj.android.http.AsyncHttpResponseHandler;

final class QzoneShareListener extends AsyncHttpResponseHandler {
	private AddQzoneShareService service;

	QzoneShareListener(AddQzoneShareService service) {
		this.service = service;
	}

	@Override
	public final void onSuccess(String response) {
		super.onSuccess(response);
		service.stopSelf();
	}
}
