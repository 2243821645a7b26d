/*
 * Fills the given LoginUser with the third-party bindings listed under respMsg and sends it under
 * R.string.checkbind. Each array entry holds type, oauth_token and type_uid. An entry whose type
 * is "sina" sets the Sina token and uid, and every other type sets the QQ ones.
 */
package com.welnetix.api;

import com.welnetix.MessageSender;
import com.welnetix.R;
import com.welnetix.bean.LoginUser;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * AccountApi's reply to checkbind: parses like ThirdPartyLoginCallback, but replies
 * checkbind with the LoginUser.
 */
final class CheckBindCallback extends com.loopj.android.http.AsyncHttpResponseHandler {
	private AccountApi api;
	private final LoginUser loginUser;
	private final MessageSender callback;

	CheckBindCallback(AccountApi api, LoginUser loginUser, MessageSender callback) {
		this.api = api;
		this.loginUser = loginUser;
		this.callback = callback;
	}

	@Override
	public void onSuccess(String content) {
		super.onSuccess(content);
		try {
			// A body that is not JSON, lacks respMsg, or has an entry missing one of the three
			// keys throws JSONException here. The catch only prints it, so no message is sent.
			JSONArray respMsg = new JSONObject(content).getJSONArray("respMsg");
			for (int i = 0; i < respMsg.length(); i++) {
				JSONObject bind = respMsg.getJSONObject(i);
				// If two entries share a kind, the later one overwrites the earlier on the same
				// LoginUser.
				if (bind.getString("type").equals("sina")) {
					loginUser.setSina_accesstoken(bind.getString("oauth_token"));
					loginUser.setSina_uid(bind.getString("type_uid"));
				} else {
					loginUser.setQq_accesstoken(bind.getString("oauth_token"));
					loginUser.setQq_uid(bind.getString("type_uid"));
				}
			}
			callback.sendObject(loginUser, R.string.checkbind);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onFailure(Throwable error, String content) {
		super.onFailure(error, content);
	}
}
