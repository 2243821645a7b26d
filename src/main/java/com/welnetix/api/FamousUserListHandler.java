/*
 * Builds one page of users from a reply whose respMsg object holds a total count and a data array.
 * It derives each user's friendship state from the follower and following flags and posts the list
 * with what 40, the page in arg1 and the total in arg2. Any JSON error, even one inside a single
 * entry, drops the whole page and sends an empty message with what 41 instead.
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

final class FamousUserListHandler extends AsyncHttpResponseHandler {
    private final int page;
    private final Handler handler;

    FamousUserListHandler(ApiClient apiClient, Handler handler, int page) {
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
        Log.d("ApiClient", "获取名人榜列表返回：" + content);
        try {
            JSONObject jsonObject = new JSONObject(content);
            jsonObject = jsonObject.getJSONObject("respMsg");
            // total arrives as a string and is parsed to an int so that it fits in arg2.
            int total = Integer.parseInt(jsonObject.getString("total"));
            JSONArray jsonArray = jsonObject.getJSONArray("data");
            LinkedList<User> linkedlist = new LinkedList<User>();
            for (int i = 0; i < jsonArray.length(); i++) {
                User user = new User();
                user.setAvatar(jsonArray.optJSONObject(i).optString("avatar"));
                user.setUid(jsonArray.optJSONObject(i).optString("uid"));
                user.setFollow_id(jsonArray.optJSONObject(i).optString("follow_id"));
                user.setUname(jsonArray.optJSONObject(i).optString("uname"));
                // getJSONObject throws when follow_state is missing, which sends the page to the
                // catch block, while optString turns a missing flag into an empty string.
                String followerState = jsonArray.optJSONObject(i).getJSONObject("follow_state").optString("follower");
                String followingState = jsonArray.optJSONObject(i).getJSONObject("follow_state").optString("following");
                // Both flags "1" gives 4, follower alone gives 3, following alone gives 2;
                // anything else, such as "0" and "0" or two empty strings, falls through to 5.
                if (followerState.equals("1") && followingState.equals("1")) {
                    user.setFriendshipState(4);
                } else if (followerState.equals("1")) {
                    user.setFriendshipState(3);
                } else if (followingState.equals("1")) {
                    user.setFriendshipState(2);
                } else {
                    user.setFriendshipState(5);
                }
                linkedlist.add(user);
            }

            Message msg = handler.obtainMessage();
            msg.arg1 = page;
            msg.arg2 = total;
            msg.obj = linkedlist;
            msg.what = 40;
            handler.sendMessage(msg);
        } catch (JSONException e) {
            e.printStackTrace();
            handler.sendEmptyMessage(41);
        }
    }

    @Override
    public void onFailure(Throwable error, String content) {
        super.onFailure(error, content);
    }
}
