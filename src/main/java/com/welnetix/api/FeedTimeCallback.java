/*
 * Turns the feed-time reply into a Message: respMsg.time goes into obj as a Long and the message
 * is sent with what 8.
 */
package com.welnetix.api;

import android.os.Handler;
import android.os.Message;

import org.json.JSONException;
import org.json.JSONObject;

final class FeedTimeCallback extends com.loopj.android.http.AsyncHttpResponseHandler {
	private final Message message;
	private final Handler handler;

	FeedTimeCallback(FeedTimeApi api, Message message, Handler handler) {
		this.message = message;
		this.handler = handler;
	}

	@Override
	public final void onSuccess(int statusCode, String content) {
		super.onSuccess(statusCode, content);
		try {
			JSONObject object = new JSONObject(content);
			// optInt gives 0 when time is missing; a missing respMsg or a non-JSON body throws,
			// and the Handler then gets no message.
			long time = object.getJSONObject("respMsg").optInt("time");
			message.obj = time;
			message.what = 8;
			handler.sendMessage(message);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
}
