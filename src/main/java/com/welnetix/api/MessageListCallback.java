/*
 * Converts a message-list reply into AppMessage objects and delivers them to a Handler as one
 * Message. The Message and tag come from MessageListApi when the request is made. On success the
 * list goes in obj, the tag in arg1 and what is 6; on a parse error a separate empty message with
 * what 7 is sent instead.
 */
package com.welnetix.api;

import android.os.Handler;
import android.os.Message;

import com.welnetix.bean.AppMessage;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

final class MessageListCallback extends com.loopj.android.http.AsyncHttpResponseHandler {
	private final Message message;
	private final int tag;
	private final Handler handler;

	MessageListCallback(MessageListApi api, Message message, int tag,
						Handler handler) {
		this.message = message;
		this.tag = tag;
		this.handler = handler;
	}

	@Override
	public final void onSuccess(int statusCode, String content) {
		super.onSuccess(statusCode, content);
		try {
			JSONArray array = new JSONObject(content).getJSONArray("respMsg");
			List<AppMessage> messages = new ArrayList<AppMessage>();
			// Every field is read with optString, so a missing key becomes an empty string rather
			// than failing the list; an empty respMsg array still yields an empty list sent with
			// what 6.
			for (int i = 0; i < array.length(); i++) {
				AppMessage m = new AppMessage();
				m.setAvatar(array.optJSONObject(i).optString("avatar"));
				m.setBody(array.optJSONObject(i).optString("body"));
				m.setC_uid(array.optJSONObject(i).optString("c_uid"));
				m.setFeed_id(array.optJSONObject(i).optString("feed_id"));
				m.setId(array.optJSONObject(i).optString("id"));
				m.setIs_read(array.optJSONObject(i).optString("is_read"));
				m.setPic_url(array.optJSONObject(i).optString("pic_url"));
				m.setTime(array.optJSONObject(i).optString("time"));
				m.setType(array.optJSONObject(i).optString("type"));
				m.setUname(array.optJSONObject(i).optString("uname"));
				m.setDuration(array.optJSONObject(i).optString("duration"));
				messages.add(m);
			}
			message.arg1 = tag;
			message.obj = messages;
			message.what = 6;
			handler.sendMessage(message);
		} catch (JSONException e) {
			e.printStackTrace();
			handler.sendEmptyMessage(7);
		}
	}

	@Override
	public final void onFailure(Throwable error, String content) {
		super.onFailure(error, content);
	}
}
