/*
 * Parses a JSON array of liked feed objects into Feed beans and passes the list to a MessageSender
 * together with the my_love_feed resource id and the caller's request code. When any exception
 * occurs during parsing, it sends status with the same id and code but no list. The failure
 * override only calls the library's default, so HTTP errors produce no sender call.
 */
package com.welnetix.api;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.welnetix.MessageSender;
import com.welnetix.R;
import com.welnetix.bean.Feed;

import java.util.LinkedList;

import org.json.JSONArray;

final class LoveFeedCallback extends AsyncHttpResponseHandler {
    private final MessageSender callback;
    /**
     * Passed back unchanged with either result, so a receiver can tell one page request from
     * another.
     */
    private final int requestCode;

    LoveFeedCallback(FeedApiClient client, MessageSender callback, int requestCode) {
        this.callback = callback;
        this.requestCode = requestCode;
    }

    @Override
    public final void onSuccess(int statusCode, String content) {
        super.onSuccess(statusCode, content);
        // The list keeps the server's order. It is sent only after the whole array has parsed,
        // never in part.
        LinkedList<Feed> feeds = new LinkedList<>();
        try {
            JSONArray datas = new JSONArray(content);
            for (int i = 0; i < datas.length(); i++) {
                Feed feed = new Feed();
                // optJSONObject gives null for a non-object element, and the chained call then
                // throws NullPointerException, which the catch-all below handles. For example, an
                // array of [{}, "x"] leads to a status-only reply.
                feed.setAmr_path(datas.optJSONObject(i).optString("amr_path"));
                feed.setComment_count(datas.optJSONObject(i).optString("comment_count"));
                feed.setFeedid(datas.optJSONObject(i).optString("feed_id"));
                feed.setPublish_time(datas.optJSONObject(i).optString("publish_time"));
                feed.setThumb_path(datas.optJSONObject(i).optString("thumb_path"));
                feed.setUname(datas.optJSONObject(i).optString("uname"));
                feed.setUid(datas.optJSONObject(i).optString("uid"));
                feed.setDuration(datas.optJSONObject(i).optString("duration"));
                feed.setAvatar(datas.optJSONObject(i).optString("avatar"));
                feed.setDescription(datas.optJSONObject(i).optString("decription"));
                feed.setPlay_count(datas.optJSONObject(i).optString("play_count"));
                feed.setLove_count(datas.optJSONObject(i).optString("love_count"));
                // Every field uses optString, so a missing key becomes "" instead of failing the
                // whole list.
                feed.setIsLove(datas.optJSONObject(i).optString("isLove"));
                feeds.add(feed);
            }
            callback.sendObjectFeedStatus(feeds, R.string.my_love_feed, this.requestCode);
        } catch (Exception e) {
            // Also reached when content is not a JSON array at all, for example an error object.
            callback.sendFeedStatus(R.string.my_love_feed, this.requestCode);
        }
    }

    @Override
    public final void onFailure(Throwable throwable, String content) {
        super.onFailure(throwable, content);
    }
}
