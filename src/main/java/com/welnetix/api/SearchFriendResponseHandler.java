/*
 * Parses a friend-search reply into User objects with a friendship state and reports the result to
 * the UI handler. Results go out as message 69 with the tag in arg1. An empty result is message
 * 68, and a JSON error or an HTTP failure is message 70. The progress dialog is dismissed on each
 * of these paths.
 */
package com.welnetix.api;

import android.app.ProgressDialog;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.welnetix.bean.User;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 搜索好友列表回调Handler
 * 
 */
final class SearchFriendResponseHandler extends com.loopj.android.http.AsyncHttpResponseHandler {
	private final Handler handler;
	private final int tag;
	private final ProgressDialog progressDialog;

	SearchFriendResponseHandler(ApiClient owner, Handler handler, int tag,
			ProgressDialog progressDialog) {
		this.handler = handler;
		this.tag = tag;
		this.progressDialog = progressDialog;
	}

	@Override
	public final void onSuccess(String content) {
		super.onSuccess(content);
		Log.d("ApiClient", "搜索好友返回值" + content);

		try {
			JSONObject jsonObject = new JSONObject(content)
					.getJSONObject("respMsg");
			// Both 'respMsg' and its 'data' array are required; if either is missing, the catch
			// sends message 70.
			JSONArray contactArray = jsonObject.getJSONArray("data");
			ArrayList<User> addUserList = new ArrayList<User>();
			if (contactArray.length() != 0) {

				for (int i = 0; i < contactArray.length(); i++) {
					User user = new User();
					user.setAvatar(contactArray.optJSONObject(i).optString(
							"avatar"));// 头像
					user.setUid(contactArray.optJSONObject(i).optString("uid"));
					user.setFollow_id(contactArray.optJSONObject(i).optString(
							"follow_id"));
					user.setUname(contactArray.optJSONObject(i).optString(
							"uname"));

					// getJSONObject throws when 'follow_state' is missing, which aborts the whole
					// search with message 70 rather than skipping this user.
					String follower = contactArray.optJSONObject(i)
							.getJSONObject("follow_state").optString("follower");

					String following = contactArray.optJSONObject(i)
							.getJSONObject("follow_state")
							.optString("following");

					// Both "1" gives 4, follower "1" alone gives 3, following "1" alone gives 2,
					// and both "-1" gives 1. Anything else gives 5; for example, follower "0" with
					// following "-1" gives 5.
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

					addUserList.add(user);
				}
				// 通知界面更新
				Message msg = handler.obtainMessage();
				msg.arg1 = tag;
				msg.obj = addUserList;
				msg.what = 69;
				handler.sendMessage(msg);
			} else if (contactArray.length() == 0) {
				handler.sendEmptyMessage(68);
			}
			// Reached after either result message, so the dialog closes whether or not users were
			// found.
			progressDialog.dismiss();
		} catch (JSONException e) {
			handler.sendEmptyMessage(70);
			progressDialog.dismiss();
			e.printStackTrace();
		}

	}

	@Override
	public final void onFailure(Throwable error, String content) {
		super.onFailure(error, content);
		Log.d("ApiClient", "请求消息失败" + error);
		handler.sendEmptyMessage(70);
		progressDialog.dismiss();
	}
}
