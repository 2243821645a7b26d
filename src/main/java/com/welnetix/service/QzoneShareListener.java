package com.welnetix.service;

import com.loopj.android.a.f;

final class QzoneShareListener extends f {
	private AddQzoneShareService service;

	QzoneShareListener(AddQzoneShareService service) {
		this.service = service;
	}

	@Override
	public final void a(String response) {
		super.a(response);
		// message is built but not used
		new StringBuilder("QQ分享成功").append(response);
		service.stopSelf();
	}
}
