/*
 * Acts on the photo-source dialog choice: item 0 starts the camera and item 1 the image picker.
 * Each gets its own request code, 20 or 21, so the activity's result callback can tell the two
 * apart.
 */
package com.welnetix.adapter;

import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.provider.MediaStore;

final class PhotoSourceDialogListener implements DialogInterface.OnClickListener
{
	PhotoSourceDialogListener(final FeedPublishAdapter adapter)
	{
		this.adapter = adapter;
	}

	@Override
	public void onClick(final DialogInterface dialog, final int which)
	{
		switch (which)
		{
			case 0:
				// An empty MediaStore row gives the camera a URI to write to; if the insert
				// returns null, no camera is started.
				adapter.photoUri = adapter.activity.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new ContentValues());
				if (adapter.photoUri != null)
				{
					final Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");
					intent.putExtra("output", adapter.photoUri);
					adapter.activity.startActivityForResult(intent, 20);
				}
				break;
			case 1:
				final Intent selectPhotoIntent = new Intent("android.intent.action.PICK");
				selectPhotoIntent.setType("image/*");
				adapter.activity.startActivityForResult(selectPhotoIntent, 21);
				break;
		}
	}
	private FeedPublishAdapter adapter;

}
