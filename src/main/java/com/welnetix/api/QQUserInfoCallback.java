/*
 * Adds the nickname and the figureurl_2 avatar from the QQ user-info reply to the QQUser it was
 * given, then sends that same object under R.string.get_qq_user_info. A body that is not JSON, or
 * lacks either key, is caught and ends with no message.
 */
package com.welnetix.api;

import com.welnetix.MessageSender;
import com.welnetix.R;
import com.welnetix.bean.QQUser;

import org.json.JSONObject;

/**
 * AccountApi's reply to the QQ user info: parses like QqUserInfoResponseHandler, but replies
 * get_qq_user_info.
 */
final class QQUserInfoCallback extends com.loopj.android.http.AsyncHttpResponseHandler {
	private AccountApi api;
	private final QQUser user;
	private final MessageSender callback;

	QQUserInfoCallback(AccountApi api, QQUser user, MessageSender callback) {
		this.api = api;
		this.user = user;
		this.callback = callback;
	}

	@Override
	public void onSuccess(String content) {
		super.onSuccess(content);
		try {
			JSONObject jsonObject = new JSONObject(content);
			// The nickname is set before the avatar lookup, so a reply missing only figureurl_2
			// still leaves the new nickname on the shared user.
			user.setNickname(jsonObject.getString("nickname"));
			user.setAvatar(jsonObject.getString("figureurl_2"));
			callback.sendObject(user, R.string.get_qq_user_info);
		} catch (Exception e) {
		}
	}

	@Override
	public void onFailure(Throwable error, String content) {
		super.onFailure(error, content);
	}
}
