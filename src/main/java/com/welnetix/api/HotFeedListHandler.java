/*
 * Each entry of the respMsg array becomes a Feed whose core fields are required and whose like
 * flag and play count are optional. Every feed is written to the local store as soon as it is
 * parsed, before the list is complete. A JSON error partway through therefore leaves the earlier
 * feeds saved, even though the Handler then receives only an empty message with what 36.
 */
package com.welnetix.api;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.local.store.db.FeedStore;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.welnetix.bean.Feed;

import java.util.LinkedList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Parses the hot feed list, saves each feed to the feed cache and posts the list with what 35 and the
 * requested page in arg1.
 */
final class HotFeedListHandler extends AsyncHttpResponseHandler {
    private final int page;
    private final Handler handler;
    /**
     * Kept for its context, from which each FeedStore is built.
     */
    private ApiClient apiClient;

    HotFeedListHandler(ApiClient apiClient, Handler handler, int page) {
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
        Log.d("ApiClient", "获取热门列表返回值：" + content);
        try {
            LinkedList<Feed> result = new LinkedList<Feed>();
            JSONObject jsonObject = new JSONObject(content);
            JSONArray jsonArray = jsonObject.getJSONArray("respMsg");
            for (int i = 0; i < jsonArray.length(); i++) {
                Feed feed = new Feed();
                // getString throws for a missing feed_id, duration, love_count, thumb_path, uid,
                // uname or comment_count, which fails the whole page; isLove and play_count below
                // use optString and default to empty strings.
                feed.setFeedid(jsonArray.getJSONObject(i).getString("feed_id"));
                feed.setDuration(jsonArray.getJSONObject(i).getString("duration"));

                feed.setLove_count(jsonArray.getJSONObject(i).getString("love_count"));

                feed.setThumb_path(jsonArray.getJSONObject(i).getString("thumb_path"));

                feed.setUid(jsonArray.getJSONObject(i).getString("uid"));

                feed.setUname(jsonArray.getJSONObject(i).getString("uname"));
                feed.setComment_count(jsonArray.getJSONObject(i).getString("comment_count"));
                feed.setIsLove(jsonArray.optJSONObject(i).optString("isLove"));
                feed.setPlay_count(jsonArray.optJSONObject(i).optString("play_count"));
                // A new FeedStore is created for every feed, and saveHotFeed is given null as its
                // second argument.
                FeedStore feedStore = new FeedStore(apiClient.context);
                feedStore.saveHotFeed(feed, null);
                result.add(feed);
            }
            Message msg = handler.obtainMessage();
            msg.arg1 = page;
            msg.obj = result;
            msg.what = 35;
            handler.sendMessage(msg);
        } catch (JSONException e) {
            e.printStackTrace();
            handler.sendEmptyMessage(36);
        }
    }
}
