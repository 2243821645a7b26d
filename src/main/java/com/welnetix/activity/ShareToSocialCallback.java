package com.welnetix.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.preference.PreferenceManager;

import com.welnetix.service.AddQzoneShareService;
import com.welnetix.service.SendQQWeiBoService;
import com.welnetix.service.SendWeiBoService;
import com.tencent.mm.sdk.openapi.WXImageObject;
import com.tencent.mm.sdk.openapi.WXMediaMessage;

import java.io.File;

/**
 * Shares the poster image and status text to each service the login user holds a token for.
 */
final class ShareToSocialCallback implements com.b.a.b.a.d {

	private CreateMomGroupActivity activity;
	private final String statusText;

	ShareToSocialCallback(CreateMomGroupActivity activity, String statusText) {
		this.activity = activity;
		this.statusText = statusText;
	}

	@Override
	public final void a() {
		String image = "http://share.example/poster.jpg";
		File imageFile = activity.imageLoader.c().a(image);
		Bitmap bitmap = BitmapFactory.decodeFile(imageFile.getAbsolutePath());

		WXImageObject imageObject = new WXImageObject(bitmap);
		WXMediaMessage mediaMessage = new WXMediaMessage();
		mediaMessage.mediaObject = imageObject;
		// The thumbnail is forced to exactly 400x400, so non-square images are stretched.
		Bitmap mini = Bitmap.createScaledBitmap(bitmap, 400, 400, true);
		mediaMessage.thumbData = android.support.v4.c.a.a(mini);

		com.tencent.mm.sdk.openapi.c req = new com.tencent.mm.sdk.openapi.c();
		req.a_3 = activity.buildTransaction("img");
		req.b = mediaMessage;
		req.c = 1;
		activity.wxApi.a(req);
		
		// Each service starts only when its access token is non-null; a missing token skips that
		// service without notice.
		if (activity.loginUser.getSina_accesstoken() != null) {
			Intent sinaIntent = new Intent(activity, SendWeiBoService.class);
			File upFile = activity.imageLoader.c().a(image);
			sinaIntent.putExtra("access_token",
					activity.loginUser.getSina_accesstoken());
			sinaIntent.putExtra("status", statusText);
			sinaIntent.putExtra("pic", upFile);
			activity.startService(sinaIntent);
		}
		if (activity.loginUser.getQq_accesstoken() != null) {
			Intent qqIntent = new Intent(activity, SendQQWeiBoService.class);
			File upFile = activity.imageLoader.c().a(image);
			qqIntent.putExtra("access_token",
					activity.loginUser.getQq_accesstoken());
			qqIntent.putExtra("openid", activity.loginUser.getQq_uid());
			qqIntent.putExtra("pic", upFile);
			qqIntent.putExtra("content", statusText);
			activity.startService(qqIntent);

			// The same intent is retargeted, so both services get identical token, openid, picture
			// and content extras.
			qqIntent.setClass(activity, AddQzoneShareService.class);
			activity.startService(qqIntent);
		}
		// Clears isFirst once the shares are started, whether or not any token was present.
		PreferenceManager.getDefaultSharedPreferences(activity).edit()
				.putBoolean("isFirst", false).commit();
	}

}
