/*
 * Builds a QQUser from a user-info reply and sends it to the handler as message 17. The access
 * token and openid come from the constructor; the nickname and figureurl_2 avatar come from the
 * reply. A missing field or an HTTP failure sends no message at all.
 */
package com.welnetix.api;

import android.os.Handler;
import android.os.Message;

import com.welnetix.bean.QQUser;

import org.json.JSONObject;

/**
 * 获得QQ用户信息的回调Handler
 * 
 */
final class QqUserInfoResponseHandler extends com.loopj.android.http.AsyncHttpResponseHandler {
	private final String accessToken;
	private final String openid;
	private final Handler handler;

	QqUserInfoResponseHandler(ApiClient owner, String accessToken,
			String openid, Handler handler) {
		this.accessToken = accessToken;
		this.openid = openid;
		this.handler = handler;
	}

	@Override
	public final void onSuccess(String content) {
		super.onSuccess(content);
		try {
			QQUser user = new QQUser();
			JSONObject jsonObject = new JSONObject(content);
			user.setAccess_token(accessToken);
			user.setOpenid(openid);
			user.setNickname(jsonObject.getString("nickname"));

			// getString throws if 'figureurl_2' is absent, and the empty catch then drops the
			// whole user.
			user.setAvatar(jsonObject.getString("figureurl_2"));
			Message msg = handler.obtainMessage();
			msg.obj = user;
			msg.what = 17;
			handler.sendMessage(msg);

		} catch (Exception e) {
		}
	}

	@Override
	public final void onFailure(Throwable error, String content) {
		super.onFailure(error, content);
	}
}
