/*
 * Reads respMsg.num from a count response and posts it as a string in message 25. A missing num
 * arrives as an empty string. A missing respMsg or non-JSON body posts nothing, and failures are
 * left to the superclass.
 */
package com.welnetix.api;

import android.os.Handler;
import android.os.Message;

import org.json.JSONException;
import org.json.JSONObject;

final class CountHandler extends com.loopj.android.http.AsyncHttpResponseHandler {
	private final Handler handler;

	CountHandler(ApiClient apiClient, Handler handler) {
		this.handler = handler;
	}

	@Override
	public void onSuccess(String arg0) {
		super.onSuccess(arg0);
		try {
			String num = new JSONObject(arg0).getJSONObject("respMsg").optString("num");
			Message msg = new Message();
			msg.obj = num;
			msg.what = 25;
			handler.sendMessage(msg);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onFailure(Throwable arg0, String arg1) {
		super.onFailure(arg0, arg1);
		
	}
}
