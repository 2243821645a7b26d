/*
 * Builds a LoginUser from the respMsg object of the app login reply and sends it under
 * R.string.login. Profile fields come from the reply. The third-party token and uid come from the
 * constructor and are stored as QQ credentials when platform is "qzone", and as Sina credentials
 * for any other platform.
 */
package com.welnetix.api;

import com.welnetix.MessageSender;
import com.welnetix.R;
import com.welnetix.bean.LoginUser;

import org.json.JSONObject;

/**
 * AccountApi's reply to the app login: parses like LoginResponseHandler, but replies login
 * with the LoginUser instead of chaining.
 */
final class LoginCallback extends com.loopj.android.http.AsyncHttpResponseHandler {
	private AccountApi api;
	private final String platform;
	private final String accessToken;
	private final String uid;
	private final MessageSender callback;

	LoginCallback(AccountApi api, String platform, String accessToken,
			String uid, MessageSender callback) {
		this.api = api;
		this.platform = platform;
		this.accessToken = accessToken;
		this.uid = uid;
		this.callback = callback;
	}

	@Override
	public void onSuccess(String content) {
		super.onSuccess(content);
		try {
			// A body that is not JSON or has no respMsg object throws here, and the empty catch
			// ends the call with no message.
			JSONObject jsonObject = new JSONObject(content).getJSONObject("respMsg");
			LoginUser user = new LoginUser();
			user.setAvatar(jsonObject.optString("avatar"));
			user.setUid(jsonObject.optString("uid"));
			user.setUname(jsonObject.optString("uname"));
			user.setSessionid(jsonObject.optString("sessionid"));
			// optString gives "" for a missing is_new, so only an explicit "0" marks a returning
			// user. Both "1" and an absent key mark the user as new.
			user.setNew(!jsonObject.optString("is_new").equals("0"));
			if (platform.equals("qzone")) {
				user.setQq_accesstoken(accessToken);
				user.setQq_uid(uid);
			} else {
				user.setSina_accesstoken(accessToken);
				user.setSina_uid(uid);
			}
			callback.sendObject(user, R.string.login);
		} catch (Exception e) {
		}
	}

	@Override
	public void onFailure(Throwable error, String content) {
		super.onFailure(error, content);
	}
}
