/*
 * Turns a finished image load into a one-shot share of the cached share image. The bitmap passed
 * in is ignored: the file is read again from the image loader's disk cache, decoded for the WeChat
 * message and passed as a File to background services for the other targets. The text given to the
 * constructor becomes their post body, and which services run depends on which tokens loginUser
 * holds.
 */
package com.welnetix.activity;

import android.content.Intent;
import android.content.SharedPreferences;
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

/**
 * Image-load callback for the splash share: posts the share image to the WeChat timeline, then to Sina
 * Weibo, Tencent Weibo and Qzone for each bound account, then clears isFirst.
 */
final class SplashShareCallback implements ImageLoadingListener {
	/**
	 * Post text sent to the Weibo and Qzone services as status or content.
	 */
	private final String text;
	private SplashActivity activity;

	SplashShareCallback(SplashActivity activity, String text) {
		this.activity = activity;
		this.text = text;
	}

	/**
	 * Start, failure and cancel do nothing, so after a failed load nothing is shared and isFirst
	 * keeps its value.
	 */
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
		// 分享朋友圈
		Bitmap shareBitmap = BitmapFactory
				.decodeFile(activity.imageLoader.getDiskCache()
						.get("http://t.app.example/share_bill.jpg")
						.getAbsolutePath());
		WXImageObject imageObject = new WXImageObject(shareBitmap);
		WXMediaMessage msg = new WXMediaMessage();
		msg.mediaObject = imageObject;
		// The thumbnail is scaled before shareBitmap is recycled, because a recycled bitmap can no
		// longer be scaled.
		Bitmap thumbBitmap = Bitmap
				.createScaledBitmap(shareBitmap, 400, 400, true);
		shareBitmap.recycle();
		msg.thumbData = CommonUtils.bitmapToBytes(thumbBitmap);
		com.tencent.mm.sdk.openapi.SendMessageToWX.Req req = new com.tencent.mm.sdk.openapi.SendMessageToWX.Req();
		req.transaction = SplashActivity.buildTransaction(activity, "img");
		req.message = msg;
		// Scene 1 is the timeline target named in the comment above.
		req.scene = 1;
		activity.shareApi.sendReq(req);
		// 分享新浪微博
		if (activity.loginUser.getSina_accesstoken() != null) {
			Intent share2WeiBoIntent = new Intent(activity,
					SendWeiBoService.class);
			File picFile = activity.imageLoader.getDiskCache().get("http://t.app.example/share_bill.jpg");
			share2WeiBoIntent.putExtra("access_token", activity.loginUser.getSina_accesstoken());
			share2WeiBoIntent.putExtra("status", text);
			share2WeiBoIntent.putExtra("pic", picFile);
			activity.startService(share2WeiBoIntent);
		}
		// 分享腾讯微博
		if (activity.loginUser.getQq_accesstoken() != null) {
			Intent share2WeiBoIntentQQ = new Intent(activity,
					SendQQWeiBoService.class);
			File picFileQQ = activity.imageLoader.getDiskCache().get("http://t.app.example/share_bill.jpg");
			share2WeiBoIntentQQ.putExtra("access_token", activity.loginUser
					.getQq_accesstoken());
			share2WeiBoIntentQQ.putExtra("openid", activity.loginUser.getQq_uid());
			share2WeiBoIntentQQ.putExtra("pic", picFileQQ);
			share2WeiBoIntentQQ.putExtra("content", text);
			activity.startService(share2WeiBoIntentQQ);
			// 分享Qq空间
			share2WeiBoIntentQQ.setClass(activity,
					AddQzoneShareService.class);
			share2WeiBoIntentQQ.putExtra("images", "http://t.app.example/share_bill.jpg");
			activity.startService(share2WeiBoIntentQQ);
		}
		SharedPreferences configs = PreferenceManager.getDefaultSharedPreferences(activity);
		// commit writes synchronously, and it runs after the shares whichever accounts are bound.
		configs.edit().putBoolean("isFirst", false).commit();
	}

}
