/*
 * Image-loading callback that shares a fixed poster image once the load completes. It reads the
 * poster back from the image loader's disk cache, sends it as an image message through the
 * activity's WX API, and starts an upload service for each account the logged-in user holds a
 * token for, with the statusText given at construction as the post text. Last, it clears the
 * isFirst preference. The started, failed and cancelled callbacks do nothing, so a failed load
 * shares nothing and leaves isFirst set.
 */
package com.welnetix.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.preference.PreferenceManager;
import android.view.View;

import com.welnetix.CommonUtils;
import com.welnetix.service.AddQzoneShareService;
import com.welnetix.service.SendQQWeiBoService;
import com.welnetix.service.SendWeiBoService;
import com.tencent.mm.sdk.openapi.WXImageObject;
import com.tencent.mm.sdk.openapi.WXMediaMessage;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.io.File;

final class ShareToSocialCallback implements ImageLoadingListener {

	private CreateMomGroupActivity activity;
	private final String statusText;

	ShareToSocialCallback(CreateMomGroupActivity activity, String statusText) {
		this.activity = activity;
		this.statusText = statusText;
	}

	@Override
	public void onLoadingStarted(String imageUri, View view) {
	}

	@Override
	public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
	}

	@Override
	public void onLoadingCancelled(String imageUri, View view) {
	}

	@Override
	public final void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
		String image = "http://share.example/poster.jpg";
		// The loadedImage argument is ignored; the image is decoded again from the cached file for
		// the fixed URL.
		File imageFile = activity.imageLoader.getDiskCache().get(image);
		Bitmap bitmap = BitmapFactory.decodeFile(imageFile.getAbsolutePath());

		WXImageObject imageObject = new WXImageObject(bitmap);
		WXMediaMessage mediaMessage = new WXMediaMessage();
		mediaMessage.mediaObject = imageObject;
		// The thumbnail is scaled to exactly 400 by 400, so a non-square poster is stretched.
		Bitmap mini = Bitmap.createScaledBitmap(bitmap, 400, 400, true);
		mediaMessage.thumbData = CommonUtils.bitmapToBytes(mini);

		com.tencent.mm.sdk.openapi.SendMessageToWX.Req req = new com.tencent.mm.sdk.openapi.SendMessageToWX.Req();
		req.transaction = CreateMomGroupActivity.appendTimestamp(activity, "img");
		req.message = mediaMessage;
		req.scene = 1;
		activity.wxApi.sendReq(req);
		
		// A null Sina token skips this upload; the service receives the cached File, not the URL.
		if (activity.loginUser.getSina_accesstoken() != null) {
			Intent sinaIntent = new Intent(activity, SendWeiBoService.class);
			File upFile = activity.imageLoader.getDiskCache().get(image);
			sinaIntent.putExtra("access_token",
					activity.loginUser.getSina_accesstoken());
			sinaIntent.putExtra("status", statusText);
			sinaIntent.putExtra("pic", upFile);
			activity.startService(sinaIntent);
		}
		if (activity.loginUser.getQq_accesstoken() != null) {
			Intent qqIntent = new Intent(activity, SendQQWeiBoService.class);
			File upFile = activity.imageLoader.getDiskCache().get(image);
			qqIntent.putExtra("access_token",
					activity.loginUser.getQq_accesstoken());
			qqIntent.putExtra("openid", activity.loginUser.getQq_uid());
			qqIntent.putExtra("pic", upFile);
			qqIntent.putExtra("content", statusText);
			activity.startService(qqIntent);

			// The same intent is retargeted, so the Qzone service also gets every extra set above,
			// plus the poster URL under images.
			qqIntent.setClass(activity, AddQzoneShareService.class);
			qqIntent.putExtra("images", image);
			activity.startService(qqIntent);
		}
		// This runs whether or not any token was present; commit saves synchronously on the
		// calling thread.
		PreferenceManager.getDefaultSharedPreferences(activity).edit()
				.putBoolean("isFirst", false).commit();
	}

}
