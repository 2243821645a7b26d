/*
 * HTTP response handler, limited to the given content types, that writes a downloaded body to the
 * activity's imagePath and creates the parent directories first. It then sends message 16 to the
 * activity's handler.
 */
package com.welnetix.activity;

import java.io.FileOutputStream;

final class ShareImageDownloadHandler extends com.loopj.android.http.BinaryHttpResponseHandler {
	
	private ShareActivity activity;	

	ShareImageDownloadHandler(ShareActivity activity, String[] contentTypes) {
		super(contentTypes);
		this.activity = activity;		
	}

	@Override
	public final void onSuccess(byte[] binaryData) {
		try {
			new java.io.File(activity.imagePath).getParentFile().mkdirs();
			FileOutputStream fos = new FileOutputStream(activity.imagePath);
			fos.write(binaryData);
			fos.flush();
			fos.close();
			activity.handler.sendEmptyMessage(16);			
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
