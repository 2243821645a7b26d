/*
 * Appends one page of QQ friends to a list that the caller owns, then refreshes the adapter that
 * shows it. The reply must hold data.info as an array whose items have head, openid and nick. On a
 * JSON error, the footer view is removed from the list view and the list is left unchanged.
 */
package com.welnetix.api;

import android.view.View;
import android.widget.BaseAdapter;
import android.widget.ListView;

import com.welnetix.bean.QQUser;

import java.util.LinkedList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 获取QQ好友列表回调HAndler
 * 
 */
final class QqFriendsResponseHandler extends com.loopj.android.http.AsyncHttpResponseHandler {
	private final LinkedList users;
	private final BaseAdapter adapter;
	private final ListView listView;
	private final View footerView;

	QqFriendsResponseHandler(ApiClient owner, LinkedList users,
			BaseAdapter adapter, ListView listView, View footerView) {
		this.users = users;
		this.adapter = adapter;
		this.listView = listView;
		this.footerView = footerView;
	}

	@Override
	public final void onSuccess(String response) {
		super.onSuccess(response);
		try {
			// Friends are parsed into a separate list first, so a JSON error part way through
			// leaves the caller's list untouched.
			LinkedList userlist = new LinkedList<QQUser>();
			JSONObject jobj = new JSONObject(response);
			JSONArray jsonArray = jobj.getJSONObject("data").getJSONArray(
					"info");
			for (int i = 0; i < jsonArray.length(); i++) {
				QQUser friend = new QQUser();
				// The avatar is the head value with "/100" appended; for example, "x" becomes
				// "x/100".
				friend.setAvatar(jsonArray.getJSONObject(i).getString("head") + "/100");// 头像
				friend.setOpenid(jsonArray.getJSONObject(i).getString("openid"));
				friend.setNickname(jsonArray.getJSONObject(i).getString("nick"));// name
				userlist.add(friend);
			}
			// The caller's list is changed in place, and notifyDataSetChanged then makes the
			// adapter redraw from it.
			users.addAll(userlist);
			adapter.notifyDataSetChanged();
		} catch (JSONException e) {
			listView.removeFooterView(footerView);
			e.printStackTrace();
		}
	}

	@Override
	public final void onFailure(Throwable error, String content) {
		// An HTTP failure leaves both the list and the footer as they are.
		super.onFailure(error, content);
	}
}
