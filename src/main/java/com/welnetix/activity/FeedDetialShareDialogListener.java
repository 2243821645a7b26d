/*
 * Dispatches the seven share menu items for a feed. Items 1 to 3 share one ShareActivity intent
 * carrying the feed URL, thumbnail and a flags value naming the target, and launch it only if the
 * login user holds the needed token, otherwise showing an unbound-account dialog. Item 0 calls the
 * QQ SDK directly, items 4 and 5 send the injected WeChat request, and item 6 hands plain text to
 * the system send action.
 */
package com.welnetix.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;

import com.welnetix.MessageSender;

final class FeedDetialShareDialogListener implements DialogInterface.OnClickListener {
	private FeedDetialActivity activity;

	/**
	 * Supplied by the constructor; this class changes only its scene before each send.
	 */
	private final com.tencent.mm.sdk.openapi.SendMessageToWX.Req wxRequest;

	FeedDetialShareDialogListener(FeedDetialActivity activity,
			com.tencent.mm.sdk.openapi.SendMessageToWX.Req req) {
		this.activity = activity;
		wxRequest = req;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		// Created on every tap, though only cases 1 to 3 use it.
		Intent shareIntent = new Intent(activity, ShareActivity.class);
		switch (which) {
		// 分享Qq空间
		case 0:
			// A new SDK instance is made per share, and QQShareListener gets this listener as its
			// argument.
			com.tencent.tauth.Tencent mTencent = com.tencent.tauth.Tencent.createInstance(
					"YOUR_QQ_APP_ID",
					activity.getApplicationContext());
			Bundle params = new Bundle();
			params.putString("title", "分享");
			params.putString("imageUrl", activity.feed.getThumb_path());
			params.putString("targetUrl", activity.feed.getFeed_url());
			params.putString(
					"summary",
					"看图片讲故事，和小伙伴一起锻炼语言思维能力！我在“妈妈听”讲了个有趣的故事，快带你家宝贝儿来听听吧>>>");
			params.putString("site", "http://app.example");
			params.putString("appName", "妈妈听");
			mTencent.shareToQQ(activity, params, new QQShareListener(this));
			break;
		// 分享新浪微博
		case 1:
			if (activity.loginUser.getSina_accesstoken() != null) {
				shareIntent.putExtra("web_url", activity.feed.getFeed_url());
				shareIntent.putExtra("image_url",
						activity.feed.getThumb_path());
				shareIntent.putExtra("flags", "sina");
				activity.startActivity(shareIntent);
			} else {
				MessageSender.showSinaUnboundDialog(activity);
			}
			break;
		// 分享腾讯微博
		case 2:
			if (activity.loginUser.getQq_accesstoken() != null) {
				shareIntent.putExtra("web_url", activity.feed.getFeed_url());
				shareIntent.putExtra("image_url",
						activity.feed.getThumb_path());
				shareIntent.putExtra("flags", "qqweibo");
				activity.startActivity(shareIntent);
			} else {
				MessageSender.showQqUnboundDialog(activity);
			}
			break;
		case 3:
			// Gated by the same QQ token as item 2; only the flags value differs.
			if (activity.loginUser.getQq_accesstoken() != null) {
				shareIntent.putExtra("web_url", activity.feed.getFeed_url());
				shareIntent.putExtra("image_url",
						activity.feed.getThumb_path());
				shareIntent.putExtra("flags", "qzone");
				activity.startActivity(shareIntent);
			} else {
				MessageSender.showQqUnboundDialog(activity);
			}
			break;
		// 分享微信好友
		case 4:
			// Both WeChat items share one request and only change its scene, so the last value
			// chosen stays on it.
			wxRequest.scene = 0;
			activity.wxApi.sendReq(wxRequest);
			break;
		// 分享朋友圈
		case 5:
			wxRequest.scene = 1;
			activity.wxApi.sendReq(wxRequest);
			break;
		// 分享更多
		case 6:
			Intent shareMoreIntent = new Intent();
			shareMoreIntent.setAction(Intent.ACTION_SEND);
			// The feed URL is appended straight after the fixed promo text, with no separator.
			shareMoreIntent
					.putExtra(
							Intent.EXTRA_TEXT,
							"看图片讲故事，和小伙伴一起锻炼语言思维能力！我在“妈妈听”讲了个有趣的故事，快带你家宝贝儿来听听吧>>>"
									+ activity.feed.getFeed_url());
			shareMoreIntent.setType("text/plain");
			activity.startActivity(shareMoreIntent);
			break;
		}

	}

}
