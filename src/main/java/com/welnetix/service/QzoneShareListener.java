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
		// message is built but not used
		new StringBuilder("QQ分享成功").append(response);
		service.stopSelf();
	}
}
