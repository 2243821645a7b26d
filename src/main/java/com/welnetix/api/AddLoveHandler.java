/*
 * Parses the response to an add-love request and passes its is_love string to the listener, tagged
 * with the add_love string resource. The owner argument is not kept, and failures go only to the
 * superclass.
 */
package com.welnetix.api;

import com.welnetix.MessageSender;
import com.welnetix.R;

import org.json.JSONException;
import org.json.JSONObject;

final class AddLoveHandler extends com.loopj.android.http.AsyncHttpResponseHandler {
	private final MessageSender listener;

	AddLoveHandler(GroupApi owner, MessageSender listener) {
		this.listener = listener;
	}

	@Override
	public void onSuccess(int arg0, String arg1) {
		super.onSuccess(arg0, arg1);
		try {
			JSONObject json = new JSONObject(arg1);
			// optString yields an empty string when is_love is absent, so the listener is still
			// called.
			String isLove = json.optString("is_love");
			listener.sendObject(isLove,R.string.add_love);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onFailure(Throwable arg0, String arg1) {
		super.onFailure(arg0, arg1);
	}
}
