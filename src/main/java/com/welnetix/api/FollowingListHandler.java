/*
 * Turns the respMsg array of a following-list reply into Users, each with avatar, uid, follow id,
 * name and a friendship state. The list is posted with what 50 and the requested page in arg1, and
 * any JSON error, even in one entry, replaces the page with an empty message of what 51. These
 * what codes are the same as those of FollowListHandler, so a Handler receiving both cannot tell
 * the two apart by the message alone.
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

final class FollowingListHandler extends AsyncHttpResponseHandler {
    private final Handler handler;
    private final int page;

    FollowingListHandler(ApiClient apiClient, Handler handler, int page) {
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
        Log.d("ApiClient", "获取关注人列表返回：" + content);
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
                // A missing follow_state throws and fails the page; missing flags read as empty
                // strings and end in state 5.
                String followerState = jsonArray.optJSONObject(i).getJSONObject("follow_state").optString("follower");
                String followingState = jsonArray.optJSONObject(i).getJSONObject("follow_state").optString("following");
                // The tests run in order, so follower "1" with following "-1" yields 3, and state
                // 1 needs both flags to be "-1".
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

    //错误信息返回
    @Override
    public void onFailure(Throwable error, String content) {
        super.onFailure(error, content);
        // This only logs; no message is posted, so on a transport failure the Handler hears
        // nothing.
        Log.e("ApiClient", "请求关注人列表失败" + error.toString());
    }
}
