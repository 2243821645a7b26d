/*
 * Parses the reply as a LinkedList of RecommandApp through RecommandAppListType and sends it under
 * R.string.recommand_app. A null result, as for an empty body, and a JsonSyntaxException both send
 * only the what code, so the receiver always gets an answer to a parsed or unparsed body.
 */
package com.welnetix.api;

import com.welnetix.MessageSender;
import com.welnetix.R;
import com.welnetix.bean.RecommandApp;

import java.util.LinkedList;

/**
 * 推荐应用
 */
final class RecommandAppHandler extends com.loopj.android.http.AsyncHttpResponseHandler {
	private GroupApi api;
	private final MessageSender callback;

	RecommandAppHandler(GroupApi api, MessageSender callback) {
		this.api = api;
		this.callback = callback;
	}

	@Override
	public final void onSuccess(int statusCode, String content) {
		super.onSuccess(statusCode, content);
		try {
			// The TypeToken subclass keeps the RecommandApp element type, which LinkedList.class
			// alone would lose.
			LinkedList<RecommandApp> list = api.gson.fromJson(content, new RecommandAppListType().getType());
			if (list != null)
				callback.sendObject(list, R.string.recommand_app);
			else
				callback.sendWhat(R.string.recommand_app);
		} catch (com.google.gson.JsonSyntaxException e) {
			callback.sendWhat(R.string.recommand_app);
			e.printStackTrace();
		}
	}

	@Override
	public final void onFailure(Throwable error, String content) {
		super.onFailure(error, content);
	}
}
