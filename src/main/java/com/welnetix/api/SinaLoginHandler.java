/*
 * First step of a two-request sign-in: reads access_token and uid from the token response into a
 * new SinaUser. It then asks the ApiClient to request that user's profile with the same handler,
 * which continues the chain. A missing field ends the chain without any message.
 */
package com.welnetix.api;

import android.os.Handler;

import com.welnetix.bean.SinaUser;

import org.json.JSONException;
import org.json.JSONObject;

final class SinaLoginHandler extends com.loopj.android.http.AsyncHttpResponseHandler {
	private ApiClient owner;
	private final Handler handler;

	SinaLoginHandler(ApiClient apiClient, Handler handler) {
		this.owner = apiClient;
		this.handler = handler;
	}

	@Override
	public void onSuccess(String arg0) {
		super.onSuccess(arg0);
		JSONObject json;
		try {
			SinaUser user = new SinaUser();
			json = new JSONObject(arg0);
			user.setAccess_token(json.getString("access_token"));
			user.setUid(json.getString("uid"));
			owner.requestUserInfo(user, handler);
		} catch (JSONException e) {
		}
	}

	@Override
	public void onFailure(Throwable arg0, String arg1) {
		super.onFailure(arg0, arg1);
	}
}
