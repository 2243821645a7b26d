/*
 * Parses the feeds of one topic page and posts them to the Handler with what 83 and the page in
 * arg1. The reply nests the feeds one level deeper than the hot list, in respMsg.data, and the
 * feeds are not cached locally. On any JSON error an empty message with what 88 is sent, with no
 * page attached.
 */
package com.welnetix.api;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.welnetix.bean.Feed;

import java.util.LinkedList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

final class TopicFeedListHandler extends AsyncHttpResponseHandler {
    private final int page;
    private final Handler handler;
    private ApiClient apiClient;

    TopicFeedListHandler(ApiClient apiClient, Handler handler, int page) {
        super();
        this.apiClient = apiClient;
        this.handler = handler;
        this.page = page;
    }

    /**
     * 解析返回的json内容，解析失败时发送失败消息
     *
     * @param content http响应内容
     */
    @Override
    public void onSuccess(String content) {
        super.onSuccess(content);
        Log.d("ApiClient", "获取话题详情列表返回值：" + content);
        try {
            LinkedList<Feed> result = new LinkedList<Feed>();
            JSONObject jsonObject = new JSONObject(content);
            jsonObject = jsonObject.getJSONObject("respMsg");
            // If respMsg is an array or lacks data, getJSONObject or getJSONArray throws and the
            // 88 path runs.
            JSONArray jsonArray = jsonObject.getJSONArray("data");
            for (int i = 0; i < jsonArray.length(); i++) {
                Feed feed = new Feed();
                // Seven fields use getString and are required, so one missing key drops the whole
                // page; isLove and play_count are optional and become empty strings when absent.
                feed.setFeedid(jsonArray.getJSONObject(i).getString("feed_id"));
                feed.setDuration(jsonArray.getJSONObject(i).getString("duration"));
                feed.setLove_count(jsonArray.getJSONObject(i).getString("love_count"));
                feed.setThumb_path(jsonArray.getJSONObject(i).getString("thumb_path"));
                feed.setUid(jsonArray.getJSONObject(i).getString("uid"));
                feed.setUname(jsonArray.getJSONObject(i).getString("uname"));
                feed.setComment_count(jsonArray.getJSONObject(i).getString("comment_count"));
                feed.setIsLove(jsonArray.optJSONObject(i).optString("isLove"));
                feed.setPlay_count(jsonArray.optJSONObject(i).optString("play_count"));
                result.add(feed);
            }
            Message msg = handler.obtainMessage();
            msg.arg1 = page;
            msg.obj = result;
            msg.what = 83;
            handler.sendMessage(msg);
        } catch (JSONException e) {
            handler.sendEmptyMessage(88);
            e.printStackTrace();
        }
    }


}
