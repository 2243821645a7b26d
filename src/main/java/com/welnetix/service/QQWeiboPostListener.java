package com.welnetix.service;

import com.loopj.android.a.f;

final class QQWeiboPostListener extends f {
	private SendQQWeiBoService service;

	QQWeiboPostListener(SendQQWeiBoService service) {
		this.service = service;
	}

	@Override
	public final void a(String response) {
		super.a(response);
		// message is built but not used
		new StringBuilder("发布腾讯微博成功").append(response);
		service.stopSelf();
	}

	@Override
	public final void a(Throwable error, String content) {
		super.a(error, content);
	}
}
