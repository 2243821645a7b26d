// Stand-in for the WeChat SDK's com.tencent.mm.sdk.openapi.BaseReq, which no registry serves:
// the request type IWXAPI.sendReq takes, holding the transaction field that callers set.
package com.tencent.mm.sdk.openapi;

public abstract class BaseReq {
	public String transaction;
}
