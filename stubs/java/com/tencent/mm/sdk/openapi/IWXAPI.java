// Stand-in for the WeChat SDK's com.tencent.mm.sdk.openapi.IWXAPI (old single-package layout),
// which no registry serves.
// WXAPIFactory (stand-in) hands out the one implementation.
package com.tencent.mm.sdk.openapi;

public interface IWXAPI {
	boolean registerApp(String appId);

	boolean sendReq(BaseReq req);
}
