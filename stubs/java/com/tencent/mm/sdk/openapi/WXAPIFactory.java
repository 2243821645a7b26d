// Stand-in for the WeChat SDK's com.tencent.mm.sdk.openapi.WXAPIFactory, which no registry serves.
// A plain stand-in for WeChat: registering succeeds, and sending a request keeps it in a list a test
// can read and returns true.
package com.tencent.mm.sdk.openapi;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public class WXAPIFactory {
	private static final List<BaseReq> sentRequests = new ArrayList<BaseReq>();

	public static IWXAPI createWXAPI(Context context, String appId) {
		return createWXAPI(context, appId, false);
	}

	public static IWXAPI createWXAPI(Context context, String appId, boolean checkSignature) {
		return new IWXAPI() {
			@Override
			public boolean registerApp(String appId) {
				return true;
			}

			@Override
			public boolean sendReq(BaseReq req) {
				sentRequests.add(req);
				return true;
			}
		};
	}

	/** For tests: every request sent through any IWXAPI, oldest first. */
	public static List<BaseReq> getSentRequests() {
		return sentRequests;
	}
}
