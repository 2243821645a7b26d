/*
 * Sends feed and recommendation requests as POSTs through one shared AsyncHttpClient, and each
 * request carries the login user's session id as PHPSESSID. Each public method wraps the caller's
 * Handler in a MessageSender and gives it to a response callback that parses the reply and reports
 * back through it. The methods return at once and results arrive later. Each URL is a fixed base
 * followed by the text of a string resource.
 */
package com.welnetix.api;

import android.os.Handler;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;
import com.welnetix.GloabContext;
import com.welnetix.MessageSender;
import com.welnetix.R;
import com.welnetix.bean.LoginUser;

public final class FeedApiClient {
    /**
     * One client serves every request made through this instance.
     */
    private AsyncHttpClient client = new AsyncHttpClient();
    private GloabContext appContext = GloabContext.getInstance();
    /**
     * Holds whatever getLoginUser returned when this instance was created. Each request reads the
     * session id from that same object at call time.
     */
    private LoginUser loginUser = appContext.getLoginUser();

    private String buildUrl(int quest_id) {
        return "https://t.service.example/" + appContext.getResourceString(quest_id);
    }


    /**
     * 推荐内容
     *
     * @param callback 返回值
     */
    public final void fetchRecommendContentPlaceOne(Handler callback) {
        RequestParams params = new RequestParams();
        params.put("PHPSESSID", loginUser.getSessionid());
        // Place 1 and place 2 requests differ only in this value. Their replies go to different
        // callback classes.
        params.put("place", "1");
        MessageSender sender = MessageSender.forHandler(callback);
        client.post(buildUrl(R.string.recommend_content), params, new RecommendContentCallback(this, sender));
    }

    /**
     * 获取我喜欢的Feed消息列表
     *
     * @param LastID 查询条件
     * @param what   返回标识
     */
    public final void fetchLoveFeeds(String LastID, Handler callback, int what) {
        RequestParams params = new RequestParams();
        params.put("PHPSESSID", loginUser.getSessionid());
        params.put("LastID", LastID);
        // The page size is fixed at 20. LastID is passed through as given, and "what" becomes the
        // callback's request code.
        params.put("limit", "20");
        MessageSender sender = MessageSender.forHandler(callback);
        client.post(buildUrl(R.string.my_love_feed), params, new LoveFeedCallback(this, sender, what));
    }

    /**
     * 推荐内容
     *
     * @param callback 返回值
     */
    public final void fetchRecommendContentPlaceTwo(Handler callback) {
        RequestParams params = new RequestParams();
        params.put("PHPSESSID", loginUser.getSessionid());
        params.put("place", "2");
        MessageSender sender = MessageSender.forHandler(callback);
        client.post(buildUrl(R.string.recommend_content), params, new RecommendContentPlaceTwoCallback(this, sender));
    }


    /**
     * 获取我评论的Feed消息列表
     *
     * @param LastID 查询条件
     * @param what   返回标识
     */
    public final void fetchCommentFeeds(String LastID, Handler callback, int what) {
        RequestParams params = new RequestParams();
        params.put("PHPSESSID", loginUser.getSessionid());
        params.put("LastID", LastID);
        params.put("limit", "20");
        MessageSender sender = MessageSender.forHandler(callback);
        // Sends the same parameters as the love feed request, but uses a different path and
        // callback class.
        client.post(buildUrl(R.string.my_comment_feed), params, new CommentFeedCallback(this, sender, what));
    }

    /**
     * 获取推荐群组
     */
    public final void fetchRecommendGroups(Handler callback) {
        RequestParams params = new RequestParams();
        // Sends only the session id; the server chooses which groups to return.
        params.put("PHPSESSID", loginUser.getSessionid());

        MessageSender sender = MessageSender.forHandler(callback);
        client.post(buildUrl(R.string.recommend_group), params, new RecommendGroupCallback(this, sender));
    }


    /**
     * 推荐好友
     *
     * @param callback 返回值
     */
    public final void fetchRecommendUsers(Handler callback) {
        RequestParams params = new RequestParams();
        params.put("PHPSESSID", loginUser.getSessionid());
        MessageSender sender = MessageSender.forHandler(callback);
        // Uses the recommand_user resource spelling, which must match the string resource name.
        client.post(buildUrl(R.string.recommand_user), params, new RecommandUserHandler(this, sender));
    }
}
