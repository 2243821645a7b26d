/*
 * Reads access_token and uid from the Sina token-exchange reply into a new SinaUser and sends it
 * under R.string.get_sina_accesstoken. Only JSONException is caught, and it ends silently, so a
 * body that is not JSON, or lacks either key, produces no message.
 */
package com.welnetix.api;

import com.welnetix.MessageSender;
import com.welnetix.R;
import com.welnetix.bean.SinaUser;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * AccountApi's reply to the Sina token exchange: parses like SinaLoginHandler, but replies
 * get_sina_accesstoken instead of chaining.
 */
final class SinaTokenCallback extends com.loopj.android.http.AsyncHttpResponseHandler {
	private AccountApi api;
	private final MessageSender callback;

	SinaTokenCallback(AccountApi api, MessageSender callback) {
		this.api = api;
		this.callback = callback;
	}

	@Override
	public void onSuccess(String content) {
		super.onSuccess(content);
		try {
			JSONObject json = new JSONObject(content);
			SinaUser user = new SinaUser();
			user.setAccess_token(json.getString("access_token"));
			user.setUid(json.getString("uid"));
			callback.sendObject(user, R.string.get_sina_accesstoken);
		} catch (JSONException e) {
		}
	}

	@Override
	public void onFailure(Throwable error, String content) {
		super.onFailure(error, content);
	}
}
