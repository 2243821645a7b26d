package com.welnetix.api;

import com.welnetix.MessageSender;
import com.welnetix.R;
import com.welnetix.bean.Group;

final class UpdateGroupCallback extends com.loopj.android.a.f {
	private GroupApi api;
	private final MessageSender callback;

	UpdateGroupCallback(GroupApi api, MessageSender callback) {
		this.api = api;
		this.callback = callback;
	}

	@Override
	public final void a(int statusCode, String content) {
		super.a(statusCode, content);
		new StringBuilder("修改群资料").append(content);
		Group group = api.gson.a(content, Group.class);
		if (group != null)
			callback.sendObject(group, R.string.update_group_info);
		else
			callback.sendWhat(R.string.update_group_info);
	}

	@Override
	public final void a(Throwable error, String content) {
		super.a(error, content);
		new StringBuilder("服务器连接失败:").append(content);
	}
}
