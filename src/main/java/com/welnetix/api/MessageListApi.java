/*
 * Posts a request for one page of the login user's messages. The reply goes to a
 * MessageListCallback, together with a Message obtained from the caller's Handler and the caller's
 * tag.
 */
package com.welnetix.api;

import android.os.Handler;
import android.os.Message;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;
import com.welnetix.GloabContext;

/**
 * 获取我的消息列表
 */
public final class MessageListApi {

	private final AsyncHttpClient client = new AsyncHttpClient();

	/**
	 * This is read once when the object is built, so a later change of session id is not seen by
	 * this instance.
	 */
	private final String sessionId = GloabContext.getInstance().getSessionId();

	public final void loadMessageList(int tag, String lastMessageId, Handler handler) {
		RequestParams params = new RequestParams();
		params.put("PHPSESSID", sessionId);
		params.put("LastID", lastMessageId);
		params.put("limit", "20");
		Message message = handler.obtainMessage();
		String url = "http://app.example/index.php?app=api&mod=Message&act=load_message_list";
		client.post(url, params, new MessageListCallback(this, message, tag, handler));
	}
}
