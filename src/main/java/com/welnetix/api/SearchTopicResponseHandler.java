/*
 * Parses a topic search reply into Topic objects for the UI handler. A list goes out as message 72
 * with the tag in arg1, a zero total as empty message 71, and a JSON error as message 73. An HTTP
 * failure is only logged.
 */
package com.welnetix.api;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.welnetix.bean.Topic;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

final class SearchTopicResponseHandler extends com.loopj.android.http.AsyncHttpResponseHandler {
	private final Handler handler;
	private final int tag;

	SearchTopicResponseHandler(ApiClient owner, Handler handler, int tag) {
		this.handler = handler;
		this.tag = tag;
	}

	@Override
	public final void onSuccess(String content) {
		super.onSuccess(content);
		Log.d("ApiClient", "搜索话题成功返回值" + content);
		try {

			JSONObject jsonObject = new JSONObject(content)
					.getJSONObject("respMsg");
			// The total is read from the key 'tatal'. When that key is missing, optString gives
			// "", which is not "0", so the code goes on to read 'data'.
			if (!jsonObject.optString("tatal").equals("0")) {
				JSONArray jsonArray = jsonObject.getJSONArray("data");

				ArrayList<Topic> topicList = new ArrayList<Topic>();
				for (int i = 0; i < jsonArray.length(); i++) {
					Topic topic = new Topic();
					// Each topic needs count, topic_id and topic_name. getString throws on a
					// missing one, and the whole search then ends in message 73.
					topic.setCount(jsonArray.getJSONObject(i).getString("count"));
					topic.setId(jsonArray.getJSONObject(i).getString("topic_id"));
					topic.setName(jsonArray.getJSONObject(i).getString(
							"topic_name"));
					topicList.add(topic);
				}
				Message msg = handler.obtainMessage();
				msg.arg1 = tag;
				msg.obj = topicList;
				msg.what = 72;
				handler.sendMessage(msg);
			} else {
				handler.sendEmptyMessage(71);
			}
		} catch (JSONException e) {
			handler.sendEmptyMessage(73);
			e.printStackTrace();
		}

	}

	@Override
	public final void onFailure(Throwable error, String content) {
		super.onFailure(error, content);
		// No message is sent here, so a receiver waiting for 71, 72 or 73 gets none.
		Log.d("ApiClient", "请求消息失败" + error);
	}
}
