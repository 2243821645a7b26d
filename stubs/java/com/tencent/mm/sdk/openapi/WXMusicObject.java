// Stand-in for the WeChat SDK's com.tencent.mm.sdk.openapi.WXMusicObject, which no registry serves.
// Only the field that callers set.
package com.tencent.mm.sdk.openapi;

public class WXMusicObject implements WXMediaMessage.IMediaObject {
	public String musicUrl;
}
