package com.welnetix.api;

import android.widget.Toast;

import com.welnetix.MessageSender;
import com.welnetix.R;
import com.welnetix.bean.Code;

final class DeleteCommentHandler extends com.loopj.android.a.f {
	private GroupApiClient owner;
	private final MessageSender listener;

	DeleteCommentHandler(GroupApiClient owner, MessageSender listener) {
		this.owner = owner;
		this.listener = listener;
	}

	@Override
	public void a(int arg0, String arg1) {
		super.a(arg0, arg1);
		new StringBuilder("删除评论").append(arg1);
		Code code = owner.gson.a(arg1, Code.class);
		// Status must equal "1" for the listener to receive the Code. Otherwise the user only sees
		// a failure toast and the listener gets nothing.
		if (code.getStatus().equals("1"))
			listener.sendObject(code, R.string.delete_comment);
		else
			Toast.makeText(owner.context, "删除失败", Toast.LENGTH_SHORT).show();
	}

	@Override
	public void a(Throwable arg0, String arg1) {
		super.a(arg0, arg1);
		new StringBuilder("服务器连接失败:").append(arg1);
	}
}
