// Stand-in for the Tencent open SDK's com.tencent.tauth.Tencent, which no registry serves.
// A plain stand-in for the QQ SDK: shareToQQ keeps the Bundle where a test can read it and answers the listener with onComplete.
package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import org.json.JSONObject;

public class Tencent {
	private static Bundle lastShareParams;

	public static Tencent createInstance(String appId, Context context) {
		return new Tencent();
	}

	public void shareToQQ(Activity activity, Bundle params, IUiListener listener) {
		lastShareParams = params;
		listener.onComplete(new JSONObject());
	}

	/** For tests: the Bundle of the last shareToQQ call. */
	public static Bundle getLastShareParams() {
		return lastShareParams;
	}
}
