/*
 * Shows a "share succeeded" toast whenever the request succeeds, then reads the id from the reply
 * and sends it to the handler as message 57.
 */
package com.welnetix.api;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 分享成功之后的回调
 * 
 */
final class ShareSuccessResponseHandler extends com.loopj.android.http.AsyncHttpResponseHandler {
	private ApiClient owner;
	private final Handler handler;

	ShareSuccessResponseHandler(ApiClient owner, Handler handler) {
		this.owner = owner;
		this.handler = handler;
	}

	@Override
	public final void onSuccess(String content) {
		// The toast appears before parsing, so it shows even when the reply has no 'id' and no
		// message is sent.
		Toast.makeText(owner.context, "分享成功", Toast.LENGTH_SHORT).show();
		JSONObject jsonObject;
		try {
			jsonObject = new JSONObject(content);
			String sid = jsonObject.getString("id");
			// 通知界面更新
			Message msg = handler.obtainMessage();
			msg.obj = sid;
			msg.what = 57;
			handler.sendMessage(msg);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// Here the superclass callback runs after the message is queued, not before.
		super.onSuccess(content);
	}

	@Override
	public final void onFailure(Throwable error, String content) {
		super.onFailure(error, content);
	}
}
