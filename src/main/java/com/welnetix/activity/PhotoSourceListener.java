/*
 * Handles the two-item photo-source dialog for HotFeedsActivity. Item 0 creates an empty
 * MediaStore image entry, stores its Uri in the activity's imageUri and opens the camera to write
 * there (request 20). Item 1 opens the image picker (request 21). Both results come back to the
 * activity's onActivityResult.
 */
package com.welnetix.activity;

import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.DialogInterface.OnClickListener;
import android.content.Intent;
import android.provider.MediaStore;
import android.provider.MediaStore.Images.Media;

final class PhotoSourceListener implements OnClickListener {
	
	private HotFeedsActivity hotFeedsActivity;

	PhotoSourceListener(HotFeedsActivity hotfeedActivity) {
		hotFeedsActivity = hotfeedActivity;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		switch (which) {
		case 0:
			hotFeedsActivity.imageUri = hotFeedsActivity.getContentResolver()
					.insert(Media.EXTERNAL_CONTENT_URI, new ContentValues());
			// When insert returns null, the camera is not started and the choice has no effect.
			if (hotFeedsActivity.imageUri != null) {
				Intent cameraIntent = new Intent(
						MediaStore.ACTION_IMAGE_CAPTURE);
				cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT,
						hotFeedsActivity.imageUri);
				hotFeedsActivity.startActivityForResult(cameraIntent, 20);
			}
			break;

		case 1:
			// 调用本地图库
			Intent pickIntent = new Intent(Intent.ACTION_PICK, null);
			pickIntent.setType("image/*");
			hotFeedsActivity.startActivityForResult(pickIntent, 21);
			break;

		}
	}

}
