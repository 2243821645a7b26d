/*
 * Second step after the token request: fills the SinaUser passed in with screen_name and
 * avatar_large from the profile response and posts it as message 16. Any exception, including a
 * missing field, drops the response with no message. If only avatar_large is missing, the user
 * object keeps the name already set.
 */
package com.welnetix.api;

import android.os.Handler;
import android.os.Message;

import com.welnetix.bean.SinaUser;

import org.json.JSONObject;

final class UserInfoHandler extends com.loopj.android.http.AsyncHttpResponseHandler {
	private final SinaUser user;
	private final Handler handler;

	UserInfoHandler(ApiClient apiClient, SinaUser user, Handler handler) {
		this.user = user;
		this.handler = handler;
	}

	@Override
	public void onSuccess(String arg0) {
		super.onSuccess(arg0);
		JSONObject json;
		try {
			json = new JSONObject(arg0);
			String name = json.getString("screen_name");
			user.setUname(name);
			String avatar = json.getString("avatar_large");
			user.setAvatar(avatar);
			Message msg = handler.obtainMessage();
			msg.obj = user;
			msg.what = 16;
			handler.sendMessage(msg);
		} catch (Exception e) {
		}
	}

	@Override
	public void onFailure(Throwable arg0, String arg1) {
		super.onFailure(arg0, arg1);
	}
}
