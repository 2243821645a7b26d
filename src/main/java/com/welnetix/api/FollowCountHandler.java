/*
 * Reads the following and follower counts from the top-level count object of the reply, not from
 * respMsg as the other handlers here do, and posts them with what 39. A fresh User serves only as
 * a carrier for the two counts, which stay strings as received.
 */
package com.welnetix.api;

import android.os.Handler;
import android.os.Message;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.welnetix.bean.User;

import org.json.JSONException;
import org.json.JSONObject;

final class FollowCountHandler extends AsyncHttpResponseHandler {
    private final Handler handler;

    FollowCountHandler(ApiClient apiClient, Handler handler) {
        super();
        this.handler = handler;
    }

    /**
     * 解析返回的json内容
     *
     * @param content http响应内容
     */
    @Override
    public void onSuccess(String content) {
        super.onSuccess(content);
        try {
            JSONObject jsonObject = new JSONObject(content);
            jsonObject = jsonObject.getJSONObject("count");
            User followCount = new User();
            // getString throws when either count is missing; then only the stack trace is printed
            // and no message is sent.
            followCount.setFollowingCount(jsonObject.getString("following_count"));
            followCount.setFollowerCount(jsonObject.getString("follower_count"));
            Message msg = handler.obtainMessage();
            msg.obj = followCount;
            msg.what = 39;
            handler.sendMessage(msg);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onFailure(Throwable error, String content) {
        super.onFailure(error, content);
    }
}
