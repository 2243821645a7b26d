/*
 * Turns a reply whose respMsg is an array of topic objects into a list of DayTopic objects and
 * posts it to the caller's Handler. On success the message has what 85, the requested page in arg1
 * and the list in obj. The failure message also carries the page in arg1, so the receiver can
 * match either outcome to its request.
 */
package com.welnetix.api;

import android.os.Handler;
import android.os.Message;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.welnetix.bean.DayTopic;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

final class DayTopicListHandler extends AsyncHttpResponseHandler {
    private final int page;
    private final Handler handler;

    DayTopicListHandler(ApiClient apiClient, Handler handler, int page) {
        super();
        this.handler = handler;
        this.page = page;
    }

    /**
     * 解析返回的json内容，解析失败（没有更多）时发送87
     *
     * @param statusCode http状态码
     * @param content    http响应内容
     */
    @Override
    public void onSuccess(int statusCode, String content) {
        super.onSuccess(statusCode, content);
        try {
            JSONObject jsonObject = new JSONObject(content);
            JSONArray jsonArray = jsonObject.getJSONArray("respMsg");
            ArrayList<DayTopic> topics = new ArrayList<DayTopic>();
            for (int i = 0; i < jsonArray.length(); i++) {
                DayTopic dayTopic = new DayTopic();
                // optString gives an empty string for a missing key, so an entry that lacks a
                // field still yields a DayTopic instead of failing the whole list.
                dayTopic.setId(jsonArray.optJSONObject(i).optString("topic_id"));
                dayTopic.setName(jsonArray.optJSONObject(i).optString("topic_name"));
                dayTopic.setPic(jsonArray.optJSONObject(i).optString("pic"));
                dayTopic.setSmall_pic(jsonArray.optJSONObject(i).optString("small_pic"));
                dayTopic.setTotal(jsonArray.optJSONObject(i).optString("total"));
                topics.add(dayTopic);
            }
            Message message = handler.obtainMessage();
            message.what = 85;
            message.arg1 = page;
            message.obj = topics;
            handler.sendMessage(message);
        } catch (JSONException e) {
            // obtainMessage(87, page, 0) fills what, arg1 and arg2 in a single call.
            handler.sendMessage(handler.obtainMessage(87, page, 0));
            e.printStackTrace();
        }
    }

}
