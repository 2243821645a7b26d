/*
 * Handles the photo dialog on the day topic list: item 0 reserves a new MediaStore image entry and
 * asks a camera app to write into it, item 1 opens the image picker. Results reach the activity's
 * onActivityResult under request codes 20 and 21, and the reserved URI stays in activity.photoUri
 * for the result step to read.
 */
package com.welnetix.activity;

import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.provider.MediaStore;

final class DayTopicListPhotoListener implements DialogInterface.OnClickListener {
    private DayTopicListActivity activity;

    DayTopicListPhotoListener(DayTopicListActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        switch (which) {
            // 拍照
            case 0:
                // insert can return null when no entry can be created, and the camera is then not
                // started at all.
                activity.photoUri = activity.getContentResolver().insert(
                        MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new ContentValues());
                if (activity.photoUri != null) {
                    Intent takePictureIntent = new Intent(
                            "android.media.action.IMAGE_CAPTURE");
                    takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, activity.photoUri);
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
