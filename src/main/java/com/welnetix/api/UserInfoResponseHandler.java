/*
 * Builds a User from a profile reply and sends it to the handler as message 55. The uid comes from
 * the constructor, and avatar, uname, intro, banner, birthday and follow_state come from
 * 'respMsg'. A missing required field or an HTTP failure sends nothing.
 */
package com.welnetix.api;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.welnetix.bean.User;

import org.json.JSONObject;

/**
 * 获取用户信息的回调
 * 
 */
final class UserInfoResponseHandler extends com.loopj.android.http.AsyncHttpResponseHandler {
	private final String uid;
	private final Handler handler;

	UserInfoResponseHandler(ApiClient owner, String uid, Handler handler) {
		this.uid = uid;
		this.handler = handler;
	}

	@Override
	public final void onSuccess(String content) {
		super.onSuccess(content);
		Log.d("ApiClient", "获取用户信息返回值：" + content);
		try {
			JSONObject jsonObject = new JSONObject(content);
			JSONObject respMsg = jsonObject.getJSONObject("respMsg");
			User user = new User();
			// The uid is the one that was requested, not a value read from the reply.
			user.setUid(uid);
			// These four fields use getString, so if any is absent, no user is sent.
			user.setAvatar(respMsg.getString("avatar"));
			user.setUname(respMsg.getString("uname"));
			user.setIntro(respMsg.getString("intro"));
			user.setBanner(respMsg.getString("banner"));
			JSONObject followState = respMsg.getJSONObject("follow_state");
			// 'birthday' must be an object, but its parts are optional: optInt gives 0 for a
			// missing year, month or day.
			JSONObject birthday = respMsg.getJSONObject("birthday");
			user.setYear(birthday.optInt("year"));
			user.setMonth(birthday.optInt("month"));
			user.setDay(birthday.optInt("day"));
			String follower = followState.optString("follower");
			String following = followState.optString("following");
			// This uses the same mapping as the friend search: both "1" gives 4, follower only
			// gives 3, following only gives 2, both "-1" gives 1, and anything else gives 5.
			if (follower.equals("1") && following.equals("1"))
				user.setFriendshipState(4);
			else if (follower.equals("1"))
				user.setFriendshipState(3);
			else if (following.equals("1"))
				user.setFriendshipState(2);
			else if (following.equals("-1") && follower.equals("-1"))
				user.setFriendshipState(1);
			else
				user.setFriendshipState(5);

			Message msg = handler.obtainMessage();
			msg.obj = user;
			msg.what = 55;
			handler.sendMessage(msg);

		} catch (Exception e) {

			// The error is only printed, so the handler receives no message 55 for this request.
			e.printStackTrace();
		}
	}

	@Override
	public final void onFailure(Throwable error, String content) {
		super.onFailure(error, content);
	}
}
