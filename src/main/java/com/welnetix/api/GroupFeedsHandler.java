/*
 * Deserialises a group-feed response into a LinkedList of GroupFeed with the owner's Gson and
 * sends it to the listener tagged get_group_feeds. Malformed JSON sends only the tag, through
 * sendWhat. A null result, as Gson gives for an empty body, sends nothing.
 */
package com.welnetix.api;

import com.welnetix.MessageSender;
import com.welnetix.R;
import com.welnetix.bean.GroupFeed;

import java.util.LinkedList;

final class GroupFeedsHandler extends com.loopj.android.http.AsyncHttpResponseHandler {
	private GroupApi owner;
	private final MessageSender listener;

	GroupFeedsHandler(GroupApi owner, MessageSender listener) {
		this.owner = owner;
		this.listener = listener;
	}

	@Override
	public void onSuccess(int arg0, String arg1) {
		super.onSuccess(arg0, arg1);
		try {
			LinkedList<GroupFeed> feeds = owner.gson.fromJson(arg1,
					new GroupFeedListType().getType());
			if (feeds != null)
				listener.sendObject(feeds, R.string.get_group_feeds);

		} catch (com.google.gson.JsonSyntaxException e) {
			listener.sendWhat(R.string.get_group_feeds);
			e.printStackTrace();
		}
		
	}

	@Override
	public void onFailure(Throwable arg0, String arg1) {
		super.onFailure(arg0, arg1);
	}
}
