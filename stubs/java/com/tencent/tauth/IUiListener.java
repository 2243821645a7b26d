// Stand-in for the Tencent open SDK's com.tencent.tauth.IUiListener (older SDKs' onComplete(JSONObject)),
// which no registry serves; the callers that named it by an obfuscated name now name it.
package com.tencent.tauth;

import org.json.JSONObject;

public interface IUiListener {
	void onComplete(JSONObject response);

	void onError(UiError e);

	void onCancel();
}
