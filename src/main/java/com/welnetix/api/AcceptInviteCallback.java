package com.welnetix.api;

import com.welnetix.MessageSender;
import com.welnetix.R;
import com.welnetix.bean.Code;

final class AcceptInviteCallback extends com.loopj.android.a.f {
	private GroupApi api;
	private final MessageSender callback;

	AcceptInviteCallback(GroupApi api,
			MessageSender callback) {
		this.api = api;
		this.callback = callback;
	}

	@Override
	public final void a(int statusCode, String content) {
		super.a(statusCode, content);
		new StringBuilder("同意邀请").append(content);
		Code code = api.gson.a(content, Code.class);
		if (code.getStatus().equals("1")) {
			callback.sendObject(code, R.string.operate_invite);
		}
	}

	@Override
	public final void a(Throwable error, String content) {
		super.a(error, content);
		new StringBuilder("服务器连接失败:").append(content);
	}
}
