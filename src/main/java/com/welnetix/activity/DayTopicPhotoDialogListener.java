/*
 * Does the same camera-or-gallery dispatch for the detail activity: choice 0 stores a fresh
 * MediaStore URI in activity.photoUri and starts a capture (request 20), choice 1 starts an image
 * pick (request 21).
 */
package com.welnetix.activity;

import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.provider.MediaStore;

final class DayTopicPhotoDialogListener implements DialogInterface.OnClickListener {
	private DayTopicDetialActivity activity;

	DayTopicPhotoDialogListener(DayTopicDetialActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		switch (which) {
		// 拍照
		case 0:
			activity.photoUri = activity.getContentResolver().insert(
					MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
					new ContentValues());
			if (activity.photoUri != null) {
				Intent takePictureIntent = new Intent(
						"android.media.action.IMAGE_CAPTURE");
				// EXTRA_OUTPUT makes the camera write the full image to photoUri rather than
				// return only a small thumbnail.
				takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT,
						activity.photoUri);
				activity.startActivityForResult(takePictureIntent,
						20);
			}
			break;
		// 相册选择
		case 1:
			Intent intent = new Intent(Intent.ACTION_PICK);
			intent.setType("image/*");
			activity.startActivityForResult(intent,
					21);
			break;
		}

	}
}
