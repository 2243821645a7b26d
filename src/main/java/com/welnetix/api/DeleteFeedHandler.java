/*
 * Deserialises a delete-feed response into a Code with the GroupApi's Gson. When status is the
 * string "1", the Code goes to the listener tagged delete_feed; any other status shows a short
 * toast in the owner's context.
 */
package com.welnetix.api;

import android.widget.Toast;

import com.welnetix.MessageSender;
import com.welnetix.R;
import com.welnetix.bean.Code;

final class DeleteFeedHandler extends com.loopj.android.http.AsyncHttpResponseHandler {
	private GroupApi owner;
	private final MessageSender listener;

	DeleteFeedHandler(GroupApi owner, MessageSender listener) {
		this.owner = owner;
		this.listener = listener;
	}

	@Override
	public void onSuccess(int arg0, String arg1) {
		super.onSuccess(arg0, arg1);
		Code code = owner.gson.fromJson(arg1, Code.class);
		// Comparing from the literal side means a null status counts as failure instead of
		// throwing.
		if ("1".equals(code.getStatus()))
			listener.sendObject(code, R.string.delete_feed);
		else
			Toast.makeText(owner.context, "删除失败", Toast.LENGTH_SHORT).show();
	}

	@Override
	public void onFailure(Throwable arg0, String arg1) {
		super.onFailure(arg0, arg1);
	}
}
