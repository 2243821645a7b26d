/*
 * Dialog handler for choosing the profile image. Choice 0 inserts an empty row into external image
 * storage, keeps its URI in the activity's captureUri and starts the camera to write the photo
 * there; choice 1 opens an image picker. The paths use request codes 36 and 37, so their results
 * come back distinguishable.
 */
package com.welnetix.activity;

import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.provider.MediaStore;

final class ProfileImageChoiceListener implements DialogInterface.OnClickListener {

	private ProfileActivity activity;
	
	ProfileImageChoiceListener(ProfileActivity activity) {
		this.activity = activity;
	}
	@Override
	public final void onClick(DialogInterface dialog, int which) {
		// Indices other than 0 and 1 do nothing.
		switch (which) {
			case 0 :// Take picture
				activity.captureUri = activity.getContentResolver().insert(
						MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
						new ContentValues());
				// If the insert yields null, no camera is started and the tap has no effect.
				if (activity.captureUri != null) {
					Intent takePictureIntent = new Intent(
							MediaStore.ACTION_IMAGE_CAPTURE);
					takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT,
							activity.captureUri);
					activity
							.startActivityForResult(takePictureIntent,
									36);
				}
				break;
			case 1 :// Choose album/gallery
				Intent chooseIntent = new Intent(Intent.ACTION_PICK, null);
				chooseIntent.setType("image/*");
				activity.startActivityForResult(chooseIntent,
						37);
				break;
		}		
	}

}
