/*
 * Adds screen_name as the name and avatar_large as the avatar from the Sina user-info reply to the
 * SinaUser it was given, then sends that object under R.string.get_sina_user_info. Any exception,
 * such as a missing key, is caught and ends with no message.
 */
package com.welnetix.api;

import com.welnetix.MessageSender;
import com.welnetix.R;
import com.welnetix.bean.SinaUser;

import org.json.JSONObject;

/**
 * AccountApi's reply to the Sina user info: parses like UserInfoHandler, but replies
 * get_sina_user_info.
 */
final class SinaUserInfoCallback extends com.loopj.android.http.AsyncHttpResponseHandler {
	private AccountApi api;
	private final SinaUser user;
	private final MessageSender callback;

	SinaUserInfoCallback(AccountApi api, SinaUser user, MessageSender callback) {
		this.api = api;
		this.user = user;
		this.callback = callback;
	}

	@Override
	public void onSuccess(String content) {
		super.onSuccess(content);
		try {
			JSONObject json = new JSONObject(content);
			// The name is written before the avatar lookup, so a reply lacking only avatar_large
			// still changes the shared user's name.
			user.setUname(json.getString("screen_name"));
			user.setAvatar(json.getString("avatar_large"));
			callback.sendObject(user, R.string.get_sina_user_info);
		} catch (Exception e) {
		}
	}

	@Override
	public void onFailure(Throwable error, String content) {
		super.onFailure(error, content);
	}
}
