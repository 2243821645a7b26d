// Stand-in for the Tencent open SDK's com.tencent.tauth.IUiListener (older SDKs' onComplete(JSONObject)),
// which no registry serves.
package com.tencent.tauth;

import org.json.JSONObject;

public interface IUiListener {
	void onComplete(JSONObject response);

	void onError(UiError e);

	void onCancel();
}
