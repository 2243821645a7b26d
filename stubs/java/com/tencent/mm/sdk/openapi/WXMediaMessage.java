// Stand-in for the WeChat SDK's com.tencent.mm.sdk.openapi.WXMediaMessage, which no registry serves.
// Only the fields that callers set; IMediaObject is the type of mediaObject, as in the real SDK.
package com.tencent.mm.sdk.openapi;

public class WXMediaMessage {
	public IMediaObject mediaObject;
	public String title;
	public byte[] thumbData;

	public interface IMediaObject {
	}
}
