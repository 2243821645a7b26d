package com.welnetix.api;

import com.welnetix.MessageSender;
import com.welnetix.R;
import com.welnetix.bean.RequestInfo;

import java.util.LinkedList;

final class GetJoinMemberCallback extends com.loopj.android.a.f {
	private GroupApi api;
	private final MessageSender callback;

	GetJoinMemberCallback(GroupApi api, MessageSender callback) {
		this.api = api;
		this.callback = callback;
	}

	@Override
	public final void a(int statusCode, String content) {
		super.a(statusCode, content);
		new StringBuilder("申请加入列表").append(content);
		LinkedList<RequestInfo> members = api.gson
				.a(content, new JoinMemberTypeToken(this).b());
		if (members != null)
			callback.sendObject(members, R.string.get_join_member);
		else
			callback.sendWhat(R.string.get_join_member);
	}

	@Override
	public final void a(Throwable error, String content) {
		super.a(error, content);
		new StringBuilder("服务器连接失败:").append(content);
	}
}
