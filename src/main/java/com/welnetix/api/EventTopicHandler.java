/*
 * Reads one event topic from the respMsg object of the reply, copies its id, name, URL and two
 * picture links into an EventTopic, and posts that object with what 84. If the body or respMsg is
 * not a JSON object, only a stack trace is printed and no message reaches the Handler.
 */
package com.welnetix.api;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.welnetix.bean.EventTopic;

import org.json.JSONException;
import org.json.JSONObject;

final class EventTopicHandler extends AsyncHttpResponseHandler {

    private final Handler handler;

    EventTopicHandler(ApiClient apiClient, Handler handler) {
        super();
        this.handler = handler;
    }

    @Override
    public void onSuccess(int statusCode, String content) {
        super.onSuccess(statusCode, content);
        Log.e("ApiClient", content);
        try {
            JSONObject jsonObject = new JSONObject(content);
            jsonObject = jsonObject.getJSONObject("respMsg");
            EventTopic eventTopic = new EventTopic();
            // Every field is read with optString, so an absent key leaves an empty string instead
            // of aborting.
            eventTopic.setId(jsonObject.optString("topic_id"));
            eventTopic.setName(jsonObject.optString("topic_name"));
            eventTopic.setTopic_url(jsonObject.optString("topic_url"));
            eventTopic.setPic(jsonObject.optString("pic"));
            eventTopic.setSmall_pic(jsonObject.optString("small_pic"));
            Message message = handler.obtainMessage();
            message.obj = eventTopic;
            message.what = 84;
            handler.sendMessage(message);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

}
