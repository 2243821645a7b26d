/*
 * Handles a two-item dialog choice of image source for GroupContentListActivity. Item 0 opens the
 * camera to write into a new MediaStore entry, and item 1 opens the gallery picker. Results return
 * to the activity with request codes 36 and 37.
 */
package com.welnetix.activity;

import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.provider.MediaStore;

final class GroupImageSourceListener implements DialogInterface.OnClickListener {
	/** 群组内容列表页(注入) */
	private GroupContentListActivity activity;
	
	/**
	 * 构造器(注入需要的参数)
	 * @param acty 群组内容列表页
	 */
	GroupImageSourceListener(final GroupContentListActivity acty) {
		this.activity = acty;
	}
	@Override
	public final void onClick(final DialogInterface dialog, final int which) {
		switch (which) {
		case 0:
			// The new entry's uri is kept on the activity for reading the photo later; a null
			// insert means the camera is not started.
			activity.tempImageUri = activity.getContentResolver().insert(
					MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new ContentValues());
			if (activity.tempImageUri != null) {
				Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
				intent.putExtra(MediaStore.EXTRA_OUTPUT, activity.tempImageUri);
				activity.startActivityForResult(intent, 36);
			}
			break;
		case 1:
			Intent intent = new Intent(Intent.ACTION_PICK);
			intent.setType("image/*");
			activity.startActivityForResult(intent, 37);
			break;
		}
	}
}
