/*
 * Handles the two-item photo source dialog for a group logo. Item 0 makes an empty MediaStore row,
 * stores it in the activity's tempImageUri and opens the camera to write into it under request 40.
 * Item 1 opens the gallery picker under request 41.
 */
package com.welnetix.activity;

import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.provider.MediaStore;

final class GroupLogoPickListener implements DialogInterface.OnClickListener {
	private GroupContentListActivity activity;

	GroupLogoPickListener(GroupContentListActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		Intent intent;
		switch (which) {
		case 0:
			activity.tempImageUri = activity.getContentResolver().insert(
					MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new ContentValues());
			if(activity.tempImageUri != null){
				intent = new Intent("android.media.action.IMAGE_CAPTURE");
				intent.putExtra(MediaStore.EXTRA_OUTPUT, activity.tempImageUri);
				activity.startActivityForResult(intent, 40);
			}else{
				// If the insert fails, the camera has nowhere to write, so nothing is started.
				return;
			}
			
			break;
		case 1:
			intent = new Intent(Intent.ACTION_PICK);
			intent.setType("image/*");
			activity.startActivityForResult(intent, 41);
			break;
		}
	}
}
