/*
 * Parses a fans list whose respMsg is an array of user objects. Each entry becomes a User with
 * avatar, uid, follow id, name and a friendship state, and the list is posted with what 48 and the
 * page in arg1. A JSON error anywhere sends an empty message with what 49 instead, so the receiver
 * gets either a full page or a failure notice.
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

final class FansListHandler extends AsyncHttpResponseHandler {
    private final Handler handler;
    private final int page;

    FansListHandler(ApiClient apiClient, Handler handler, int page) {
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
        Log.d("ApiClient", "获取粉丝列表返回：" + content);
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
                // A missing follow_state object throws and fails the whole page, while missing
                // flags become empty strings.
                String followerState = jsonArray.optJSONObject(i).getJSONObject("follow_state").optString("follower");
                String followingState = jsonArray.optJSONObject(i).getJSONObject("follow_state").optString("following");
                // The order of the tests matters: follower "1" with following "-1" hits the second
                // branch and gives 3 before the -1 check is reached, so state 1 is set only when
                // both flags are "-1"; any other mix, like "0" and "-1", ends at 5.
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
            msg.what = 48;
            handler.sendMessage(msg);
        } catch (JSONException e) {
            handler.sendEmptyMessage(49);
            e.printStackTrace();
        }
    }

    @Override
    public void onFailure(Throwable error, String content) {
        super.onFailure(error, content);
    }
}
