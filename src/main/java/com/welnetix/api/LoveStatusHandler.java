/*
 * Reads love_count and is_love from respMsg and posts message 24, with the count in arg1 and a
 * Boolean in obj.
 */
package com.welnetix.api;

import android.os.Handler;
import android.os.Message;

import org.json.JSONException;
import org.json.JSONObject;

final class LoveStatusHandler extends com.loopj.android.http.AsyncHttpResponseHandler {
	private final Handler handler;

	LoveStatusHandler(ApiClient apiClient, Handler handler) {
		this.handler = handler;
	}

	@Override
	public void onSuccess(String arg0) {
		super.onSuccess(arg0);
		try {
			JSONObject json = new JSONObject(arg0).getJSONObject("respMsg");
			// optInt gives 0 when love_count is absent or not numeric, whereas a missing is_love
			// throws and no message is sent.
			int love_count = json.optInt("love_count");
			String is_love = json.getString("is_love");
			Message msg = new Message();
			msg.arg1 = love_count;
			// Only the exact string "1" maps to true; for example, "0", "true" or "" all give
			// false.
			if (is_love.equals("1"))
				msg.obj = true;
			else
				msg.obj = false;

			msg.what = 24;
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
