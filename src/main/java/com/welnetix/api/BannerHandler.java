/*
 * Handles a banner response by storing the banner on the logged-in user held by the ApiClient's
 * app, then posting the same string to the UI handler as message 89. The progress dialog is
 * dismissed after success, a parse error or a request failure.
 */
package com.welnetix.api;

import android.app.ProgressDialog;
import android.os.Handler;
import android.os.Message;

import org.json.JSONException;
import org.json.JSONObject;

final class BannerHandler extends com.loopj.android.http.AsyncHttpResponseHandler {
	private ApiClient owner;
	private final ProgressDialog dialog;
	private final Handler handler;

	BannerHandler(ApiClient apiClient, ProgressDialog dialog, Handler handler) {
		this.owner = apiClient;
		this.dialog = dialog;
		this.handler = handler;
	}

	@Override
	public void onSuccess(String arg0) {
		super.onSuccess(arg0);
		JSONObject json;
		try {
			json = new JSONObject(arg0).getJSONObject("respMsg");
			// The user's banner is updated before the message is sent, so the receiver finds the
			// new value already stored.
			owner.app.getLoginUser().setBanner(json.optString("banner"));
			Message msg = handler.obtainMessage();
			msg.obj = json.optString("banner");
			msg.what = 89;
			handler.sendMessage(msg);
		} catch (JSONException e) {
			e.printStackTrace();
		} finally {
			// finally closes the dialog even when respMsg is missing and no message goes out.
			dialog.dismiss();// 隐藏进度条
		}
	}

	@Override
	public void onFailure(Throwable arg0, String arg1) {
		super.onFailure(arg0, arg1);
		dialog.dismiss();
	}
}
