// Stand-in for the WeChat SDK's com.tencent.mm.sdk.openapi.SendMessageToWX, which no registry serves:
// Req with its fields transaction, message and scene. Only the fields that callers set.
package com.tencent.mm.sdk.openapi;

public class SendMessageToWX {
	public static class Req extends BaseReq {
		public WXMediaMessage message;
		public int scene;
	}
}
