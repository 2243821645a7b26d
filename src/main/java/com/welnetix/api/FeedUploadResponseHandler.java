/*
 * Completes a feed upload. The reply is parsed into a Feed, stored on the owner's app object and
 * sent to the UI handler as message 56. On a parse error or an HTTP failure, message 58 is sent
 * instead. The progress dialog is dismissed on every path. The uploaded file is deleted only after
 * a successful parse.
 */
package com.welnetix.api;

import android.app.ProgressDialog;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.welnetix.bean.Feed;

import java.io.File;

import org.json.JSONObject;

/**
 * 上传Feed的回调
 * 
 */
final class FeedUploadResponseHandler extends com.loopj.android.http.AsyncHttpResponseHandler {
	private ApiClient owner;
	private final Handler handler;
	private final ProgressDialog progressDialog;
	private final File file;
	FeedUploadResponseHandler(ApiClient owner ,Handler handler,
			ProgressDialog progressDialog, File file) {
		this.owner=owner;
		this.handler = handler;
		this.progressDialog = progressDialog;
		this.file = file;
	}
	@Override
	public final void onSuccess(String content) {
		super.onSuccess(content);
			Log.e("ApiClient", "上传Feed成功返回值" + content);
		try {
			// Parsing starts at the first '{', so any text before the JSON object is skipped. With
			// no '{' at all, indexOf gives -1 and substring throws, which lands in the catch like
			// any other parse error.
			final JSONObject jsonObject = new JSONObject(content.substring(content.indexOf("{"))).getJSONObject("respMsg");
			Feed feed = new Feed();
			feed.setAmr_path(jsonObject.optString("amr_path"));
			feed.setComment_count(jsonObject.optString("comment_count"));
			feed.setFeedid(jsonObject.optString("feedid"));
			// The publish time is read from the key 'public_time', while the feed list handler
			// reads 'publish_time'.
			feed.setPublish_time(jsonObject.optString("public_time"));
			feed.setThumb_path(jsonObject.optString("thumb_path"));
			feed.setUname(jsonObject.optString("uname"));
			feed.setUid(jsonObject.optString("uid"));
			feed.setDuration(jsonObject.optString("duration"));
			feed.setAvatar(jsonObject.optString("avatar"));
			feed.setDescription(jsonObject.optString("description"));
			feed.setPlay_count(jsonObject.optString("play_count"));
			feed.setLove_count(jsonObject.optString("love_count"));
			feed.setFeed_url(jsonObject.optString("feed_url"));
			//分享字段
			feed.setSinaSyncInfo(jsonObject.optString("sina"));
			feed.setQqSyncInfo(jsonObject.optString("qq"));
			// isLove is set to "0" here rather than read from the reply.
			feed.setIsLove("0");
			// The new feed is handed to the owner's app object before message 56 is queued.
			owner.app.setFeed(feed);
			// 通知界面更新
			Message msg = handler.obtainMessage();
			msg.obj = feed;
			msg.what = 56;
			handler.sendMessage(msg);
			// sendMessage only queues the message, so the dialog is dismissed before the receiver
			// runs on the handler's thread.
			progressDialog.dismiss();
		} catch (Exception e) {
			e.printStackTrace();
			// A reply that does not parse keeps the recording for another try.
			progressDialog.dismiss();
			handler.sendEmptyMessage(58);
			return;
		}
		// The file is removed once the feed is published. The failure callback does not remove it.
		if (file.exists()) {
			file.delete();
		}

	}

	@Override
	public final void onFailure(Throwable error, String content) {
		super.onFailure(error, content);
		Log.e("ApiClient", "上传连接超时" + error);
		progressDialog.dismiss();
		handler.sendEmptyMessage(58);
	}
}
