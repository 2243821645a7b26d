package com.welnetix.api;

import android.os.Handler;
import android.os.Message;

import com.loopj.android.a.i;
import com.welnetix.GloabContext;

/**
 * 获取录音时长
 */
public final class FeedTimeApi {
	
	private final com.loopj.android.a.a client = new com.loopj.android.a.a();
	
	private final String sessionId = GloabContext.getInstance().getSessionId();
	
	public final void getFeedTime(Handler handler) {
		i params = new i();
		params.a("PHPSESSID", sessionId);
		Message message = handler.obtainMessage();
		String url = "http://app.example/index.php?app=api&mod=Feed&act=feedTime";
		client.b(url, params, new FeedTimeCallback(this, message, handler));
	}
}
