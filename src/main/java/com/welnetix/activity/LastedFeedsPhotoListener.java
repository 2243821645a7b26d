/*
 * Handles clicks in the two-item photo source dialog for LastedFeedsActivity. Item 0 makes an
 * empty media store image entry, keeps its Uri in the activity's imageUri and asks the camera to
 * write there under request code 20. Item 1 opens an image picker under request code 21. Both
 * results return to the activity's onActivityResult.
 */
package com.welnetix.activity;

import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.provider.MediaStore;

/**
 * Proxy when the user clicks on an item in the menu
 *
 */
final class LastedFeedsPhotoListener implements DialogInterface.OnClickListener {

	private  LastedFeedsActivity activity;
	
	LastedFeedsPhotoListener(LastedFeedsActivity activity){
		this.activity = activity;
	}
	
	@Override
	public final void onClick(DialogInterface dialog, int item) {

		switch (item) {
		case 0: // 0 - Camera
			ContentValues cameravalues = new ContentValues();
			// The Uri is stored on the activity before launching so that the result handler can
			// find the captured file. A null insert skips the camera without any message.
			activity.imageUri = activity.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, cameravalues);
			if (activity.imageUri != null) {
				Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
				intent.putExtra(MediaStore.EXTRA_OUTPUT, activity.imageUri);
				activity.startActivityForResult(intent, 20);
			}
			break;
		case 1: // 1 - Gallery
			Intent pickImageIntent = new Intent(Intent.ACTION_PICK);
			pickImageIntent.setType("image/*");
			activity.startActivityForResult(pickImageIntent, 21);
			break;
		}
	}

}
