/*
 * Handles the reply to a follow or unfollow request by reading respMsg.follow_state and writing
 * the resulting friendship state into the User the caller passed in. That same User object is then
 * posted with what 52, so the receiver sees the update on the instance it already holds. A parse
 * failure leaves the User unchanged and sends no message.
 */
package com.welnetix.api;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.welnetix.bean.User;

import org.json.JSONException;
import org.json.JSONObject;

final class FollowActionHandler extends AsyncHttpResponseHandler {
    private final User user;
    private final Handler handler;

    FollowActionHandler(ApiClient apiClient, User user, Handler handler) {
        super();
        this.user = user;
        this.handler = handler;
    }

    /**
     * 解析返回的json内容，更新用户的关注状态
     *
     * @param content http响应内容
     */
    @Override
    public void onSuccess(String content) {
        super.onSuccess(content);
        Log.d("ApiClient", "添加或取消关注返回值：" + content);
        try {
            JSONObject jsonObject = new JSONObject(content);
            jsonObject = jsonObject.getJSONObject("respMsg");
            jsonObject = jsonObject.getJSONObject("follow_state");
            String followerStatus = jsonObject.optString("follower");
            String followingStatus = jsonObject.optString("following");
            // There is no -1 case here: both "1" gives 4, follower "1" gives 3, following "1"
            // gives 2, and anything else gives 5.
            if (followerStatus.equals("1") && followingStatus.equals("1")) {
                user.setFriendshipState(4);
            } else if (followerStatus.equals("1")) {
                user.setFriendshipState(3);
            } else if (followingStatus.equals("1")) {
                user.setFriendshipState(2);
            } else {
                user.setFriendshipState(5);
            }
            Message message = handler.obtainMessage();
            message.obj = user;
            message.what = 52;
            handler.sendMessage(message);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onFailure(Throwable error, String content) {
        super.onFailure(error, content);
    }
}
