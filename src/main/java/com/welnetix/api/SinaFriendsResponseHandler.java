/*
 * Adds one page of Sina Weibo friends to a SinaUserList owned by the caller, records its next and
 * previous cursors, then refreshes the adapter. Each user comes from the 'users' array with
 * profile_image_url, id and screen_name. HTTP failures are only logged.
 */
package com.welnetix.api;

import android.util.Log;
import android.widget.BaseAdapter;

import com.welnetix.bean.SinaUser;
import com.welnetix.bean.SinaUserList;

import java.util.LinkedList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 获取新浪微博好友的回调Handler
 * 
 */
final class SinaFriendsResponseHandler extends com.loopj.android.http.AsyncHttpResponseHandler {
	private final SinaUserList userList;
	private final BaseAdapter adapter;

	SinaFriendsResponseHandler(ApiClient owner,
			SinaUserList userList, BaseAdapter adapter) {
		this.userList = userList;
		this.adapter = adapter;
	}

	@Override
	public final void onSuccess(String response) {
		super.onSuccess(response);
		Log.d("ApiClient", "获取新浪好友列表" + response);
		try {
			JSONObject jobj = new JSONObject(response);
			// The cursors are stored before the users are parsed, so a later JSON error still
			// leaves the new cursors in place.
			userList.setNext_cursor(jobj.getString("next_cursor"));
			userList.setPrevious_cursor(jobj.getString("previous_cursor"));
			// New users are added to the list from getSinaUsers, which setSinaUsers then stores
			// back on userList.
			LinkedList<SinaUser> sinausers = userList.getSinaUsers();
			JSONArray jsonArray = jobj.getJSONArray("users");
			for (int i = 0; i < jsonArray.length(); i++) {
				SinaUser sinaUser = new SinaUser();
				sinaUser.setAvatar(jsonArray.getJSONObject(i).getString(
						"profile_image_url"));// 头像
				// getString also accepts a numeric id and returns it as text.
				sinaUser.setUid(jsonArray.getJSONObject(i).getString("id"));// ID
				sinaUser.setUname(jsonArray.getJSONObject(i).getString(
						"screen_name"));// name
				Log.d("ApiClient", "新浪uid" + sinaUser.getUid());
				sinausers.add(sinaUser);
			}
			userList.setSinaUsers(sinausers);
			// Skipped on a JSON error, so the adapter is not told about any users added before the
			// error.
			adapter.notifyDataSetChanged();
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	@Override
	public final void onFailure(Throwable error, String content) {
		super.onFailure(error, content);
		Log.e("ApiClient", "请求新浪好友列表失败" + error.toString());
	}
}
