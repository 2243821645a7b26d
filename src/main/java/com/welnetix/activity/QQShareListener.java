/*
 * Cancel and completion reports do nothing here; only onError does work, and its result stays
 * inside the method.
 */
package com.welnetix.activity;

import org.json.JSONObject;

/**
 * Callback for the Qzone share; the constructor ignores its argument.
 */
final class QQShareListener implements com.tencent.tauth.IUiListener {

	QQShareListener(FeedDetialShareDialogListener listener) {
	}

	@Override
	public final void onCancel() {
	}

	@Override
	public final void onComplete(JSONObject json) {
	}

	@Override
	public final void onError(com.tencent.tauth.UiError e) {
		// Builds one line from the error's code, message and detail, in that order.
		StringBuilder sb = new StringBuilder();
		sb.append("onError code:" + e.errorCode);
		sb.append(", msg:" + e.errorMessage);
		sb.append(", detail:" + e.errorDetail);

	}

}
