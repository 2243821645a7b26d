/*
 * Parses a list of followed users from the respMsg array into Users with a friendship state. The
 * list is posted with what 50 and the page in arg1, or an empty message with what 51 is sent on
 * any JSON error. The parsing and state rules match the fans list; this handler does not log the
 * reply, but it logs transport failures in onFailure.
 */
package com.welnetix.api;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.welnetix.bean.User;

import java.util.LinkedList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

final class FollowListHandler extends AsyncHttpResponseHandler {
    private final Handler handler;
    private final int page;

    FollowListHandler(ApiClient apiClient, Handler handler, int page) {
        super();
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
        try {
            JSONObject jsonObject = new JSONObject(content);
            JSONArray jsonArray = jsonObject.getJSONArray("respMsg");
            LinkedList<User> linkedlist = new LinkedList<User>();
            for (int i = 0; i < jsonArray.length(); i++) {
                User user = new User();
                user.setAvatar(jsonArray.optJSONObject(i).optString("avatar"));
                user.setUid(jsonArray.optJSONObject(i).optString("uid"));
                user.setFollow_id(jsonArray.optJSONObject(i).optString("follow_id"));
                user.setUname(jsonArray.optJSONObject(i).optString("uname"));
                // follow_state must be present in every entry, or the whole page fails with 51;
                // the flags themselves default to empty strings.
                String followerState = jsonArray.optJSONObject(i).getJSONObject("follow_state").optString("follower");
                String followingState = jsonArray.optJSONObject(i).getJSONObject("follow_state").optString("following");
                // For example, follower "0" with following "1" skips the first two tests and gives
                // 2, "-1" and "-1" gives 1, and "0" and "0" gives 5.
                if (followerState.equals("1") && followingState.equals("1")) {
                    user.setFriendshipState(4);
                } else if (followerState.equals("1")) {
                    user.setFriendshipState(3);
                } else if (followingState.equals("1")) {
                    user.setFriendshipState(2);
                } else if (followingState.equals("-1") && followerState.equals("-1")) {
                    user.setFriendshipState(1);
                } else {
                    user.setFriendshipState(5);
                }
                linkedlist.add(user);
            }
            Message msg = handler.obtainMessage();
            msg.arg1 = page;
            msg.obj = linkedlist;
            msg.what = 50;
            handler.sendMessage(msg);
        } catch (JSONException e) {
            e.printStackTrace();
            handler.sendEmptyMessage(51);
        }
    }

    @Override
    public void onFailure(Throwable error, String content) {
        super.onFailure(error, content);
        // This only logs; nothing is posted to the Handler, so a network failure leaves the
        // receiver without any message.
        Log.e("ApiClient", "请求关注人列表失败" + error.toString());
    }
}
