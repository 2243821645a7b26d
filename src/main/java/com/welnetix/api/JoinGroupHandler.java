package com.welnetix.api;

/**
 * 申请加入群组 (new: the first commit's GroupApi creates this class, which was missing). GroupApi gives it
 * no MessageSender, so it sends no reply.
 */
final class JoinGroupHandler extends com.loopj.android.http.AsyncHttpResponseHandler {
	private GroupApi api;

	JoinGroupHandler(GroupApi api) {
		this.api = api;
	}

	@Override
	public final void onSuccess(int statusCode, String content) {
		super.onSuccess(statusCode, content);
		new StringBuilder("申请加入群组").append(content);
	}

	@Override
	public final void onFailure(Throwable error, String content) {
		super.onFailure(error, content);
		new StringBuilder("服务器连接失败:").append(content);
	}
}
