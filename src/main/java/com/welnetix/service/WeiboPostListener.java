package com.welnetix.service;

import com.loopj.android.a.f;

final class WeiboPostListener extends f {
	private SendWeiBoService service;

	WeiboPostListener(SendWeiBoService service) {
		this.service = service;
	}

	@Override
	public final void a(int statusCode, String content) {
		super.a(statusCode, content);
		service.stopSelf();
	}
}
