/*
 * Deserialises a group-list response into a LinkedList of Group with the owner's Gson. A non-null
 * list goes to the listener tagged get_groups. A null result or malformed JSON sends just that tag
 * through sendWhat, so the listener hears back on every successful HTTP response.
 */
package com.welnetix.api;

import com.welnetix.MessageSender;
import com.welnetix.R;
import com.welnetix.bean.Group;

import java.util.LinkedList;

/**
 * 获取群组列表
 *
 */
 final class GroupsHandler extends com.loopj.android.http.AsyncHttpResponseHandler {
	private GroupApi owner;
	private final MessageSender listener;

	GroupsHandler(GroupApi owner, MessageSender listener) {
		this.owner = owner;
		this.listener = listener;
	}

	@Override
	public void onSuccess(int arg0, String arg1) {
		super.onSuccess(arg0, arg1);
		try {
			LinkedList<Group> groups = owner.gson.fromJson(arg1, new GroupListType().getType());
			if (groups != null)
				listener.sendObject(groups, R.string.get_groups);
			else
				listener.sendWhat(R.string.get_groups);
		} catch (com.google.gson.JsonSyntaxException e) {
			listener.sendWhat(R.string.get_groups);
			e.printStackTrace();
		}
	}

	@Override
	public void onFailure(Throwable arg0, String arg1) {
		super.onFailure(arg0, arg1);
	}
}
