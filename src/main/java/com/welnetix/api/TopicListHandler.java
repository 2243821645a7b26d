/*
 * Converts the respMsg array of a topic-list reply into Topic objects holding count, name and id,
 * and posts them with what 37 and the page in arg1. All three fields are read with getString, so a
 * missing key in any entry aborts the page.
 */
package com.welnetix.api;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.welnetix.bean.Topic;

import java.util.LinkedList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

final class TopicListHandler extends AsyncHttpResponseHandler {
    private final Handler handler;
    private final int page;

    TopicListHandler(ApiClient apiClient, Handler handler, int page) {
        super();
        this.handler = handler;
        this.page = page;
    }

    @Override
    public void onSuccess(String content) {
        super.onSuccess(content);
        Log.d("ApiClient", "获取话题列表返回值：" + content);
        try {
            LinkedList<Topic> linkedList = new LinkedList<Topic>();
            JSONObject jsonObject = new JSONObject(content);
            JSONArray jsonArray = jsonObject.getJSONArray("respMsg");
            for (int i = 0; i < jsonArray.length(); i++) {
                Topic entry = new Topic();
                entry.setCount(jsonArray.getJSONObject(i).getString("count"));
                entry.setName(jsonArray.getJSONObject(i).getString("topic_name"));
                entry.setId(jsonArray.getJSONObject(i).getString("topic_id"));
                linkedList.add(entry);
            }
            Message msg = handler.obtainMessage();
            msg.arg1 = page;
            msg.obj = linkedList;
            msg.what = 37;
            handler.sendMessage(msg);
        } catch (JSONException e) {
            // A parse failure is only logged; unlike the list handlers that send a failure code,
            // this one posts nothing, so the receiver gets no message for this page.
            Log.e("ApiClient", "解析话题失败" + e.toString());
            e.printStackTrace();
        }
    }


}
