/*
 * Answers the two-item image dialog of PublishImageAdapter: item 0 starts the camera and item 1
 * the gallery picker, both for a result on the adapter's activity; any other index does nothing.
 */
package com.welnetix.adapter;

import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.provider.MediaStore;

/**
 * 拍照或选择图片
 */
final class ImagePickListener implements android.content.DialogInterface.OnClickListener {
	private PublishImageAdapter host;

	ImagePickListener(PublishImageAdapter adapter) {
		this.host = adapter;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		switch (which) {
		case 0:
			// Inserting an empty row into external images yields the Uri the camera writes to; it
			// is stored on the adapter so it outlives this listener.
			host.cameraUri = host.activity.getContentResolver().insert(
					MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new ContentValues());
			// When insert returns null no camera is launched.
			if (host.cameraUri != null) {
				Intent captureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
				captureIntent.putExtra(MediaStore.EXTRA_OUTPUT, host.cameraUri);
				host.activity.startActivityForResult(captureIntent, 20);
			}
			break;
		case 1:
			Intent pickIntent = new Intent(Intent.ACTION_PICK);
			pickIntent.setType("image/*");
			host.activity.startActivityForResult(pickIntent, 21);
			break;
		}
	}
}
