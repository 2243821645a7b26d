/*
 * Submits a group post. Non-empty text is required; the activity's bitmaps are written to numbered
 * JPEG files, the mentioned users' ids are joined, and both go with the text to
 * groupApi.postGroupFeed, which answers through the activity's handler. Empty text only shows a
 * short toast.
 */
package com.welnetix.activity;

import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.welnetix.CommonUtils;
import com.welnetix.bean.User;

import java.io.File;
import java.util.ArrayList;

final class PublishGroupFeedSubmitListener implements View.OnClickListener {

	private PublishGroupFeedActivity activity;

	PublishGroupFeedSubmitListener(PublishGroupFeedActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View view) {
		String text = activity.contentEdit.getText().toString();
		if (!TextUtils.isEmpty(text)) {
			activity.imageFiles = new ArrayList<File>();
			// With fewer than 9 entries, the last entry is removed from the activity's own list
			// before saving, so it is never uploaded.
			if (activity.imageList.size() < 9) {
				activity.imageList.removeLast();
			}
			for (int i = 0; i < activity.imageList.size(); i++) {
				Bitmap bitmap = activity.imageList.get(i);
				// Files are named by index under imageDir, e.g. imageDir + "0.jpg", and replace
				// earlier files of the same name.
				CommonUtils.saveBitmap(bitmap, activity.imageDir + i + ".jpg");
				activity.imageFiles.add(new File(activity.imageDir + i + ".jpg"));
			}
			StringBuilder sb = new StringBuilder();
			// Ids are joined with a trailing comma, as "12,34,"; with no mentions the string is
			// empty.
			for (User user : activity.atUsers) {
				sb.append(user.getUid() + ",");
			}
			activity.groupApi.postGroupFeed(activity.handler, activity.group, text,
					activity.imageFiles, sb.toString());
		} else {
			Toast.makeText(activity, "内容不能为空", Toast.LENGTH_SHORT).show();
		}
	}
}
