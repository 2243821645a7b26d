package com.welnetix.activity;

import org.json.JSONObject;

/**
 * Callback for the Qzone share; the constructor ignores its argument.
 */
final class ShareAuthListener implements com.tencent.tauth.c {

	ShareAuthListener(FeedDetialShareDialogListener listener) {
	}

	@Override
	public final void a() {
	}

	@Override
	public final void a(JSONObject json) {
	}

	@Override
	public final void a(com.tencent.tauth.f e) {
		StringBuilder sb = new StringBuilder();
		sb.append("onError code:" + e.a);
		sb.append(", msg:" + e.b);
		sb.append(", detail:" + e.c);

	}

}
