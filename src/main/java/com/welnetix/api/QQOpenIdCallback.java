package com.welnetix.api;

import com.welnetix.MessageSender;
import com.welnetix.R;
import com.welnetix.bean.QQUser;

/**
 * AccountApi's reply to the QQ openid lookup: parses like QQLoginHandler, but replies
 * get_qq_openid with a QQUser holding the openid and the access token.
 */
final class QQOpenIdCallback extends com.loopj.android.http.AsyncHttpResponseHandler {
	private AccountApi api;
	private final String accessToken;
	private final MessageSender callback;

	QQOpenIdCallback(AccountApi api, String accessToken, MessageSender callback) {
		this.api = api;
		this.accessToken = accessToken;
		this.callback = callback;
	}

	@Override
	public void onSuccess(String content) {
		super.onSuccess(content);
		content = content.replace("client_id=", "");
		String[] qqUserInfo = content.split("&openid=");
		// An error reply holds no openid and ends here.
		if (qqUserInfo.length < 2)
			return;
		QQUser user = new QQUser();
		user.setOpenid(qqUserInfo[1]);
		user.setAccess_token(accessToken);
		callback.sendObject(user, R.string.get_qq_openid);
	}

	@Override
	public void onFailure(Throwable error, String content) {
		super.onFailure(error, content);
	}
}
