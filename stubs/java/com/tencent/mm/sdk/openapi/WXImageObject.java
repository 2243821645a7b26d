// Stand-in for the WeChat SDK's com.tencent.mm.sdk.openapi.WXImageObject, which no registry serves.
// A plain stand-in: nothing reads the image, so it keeps none.
package com.tencent.mm.sdk.openapi;

import android.graphics.Bitmap;

public class WXImageObject implements WXMediaMessage.IMediaObject {
	public WXImageObject(Bitmap bmp) {
	}
}
