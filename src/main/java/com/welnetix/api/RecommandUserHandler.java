/*
 * Parses the reply as an ArrayList of User through UserListType and sends it under
 * R.string.recommand_user. Unlike the group handlers, this one sends nothing when the result is
 * null or the JSON is malformed.
 */
package com.welnetix.api;

import com.google.gson.Gson;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.welnetix.MessageSender;
import com.welnetix.R;
import com.welnetix.bean.User;

import java.util.ArrayList;

/**
 * 推荐用户
 */
final class RecommandUserHandler extends AsyncHttpResponseHandler {
    private final MessageSender callback;

    RecommandUserHandler(FeedApiClient client, MessageSender callback) {
        this.callback = callback;
    }

    @Override
    public final void onSuccess(int statusCode, String content) {
        super.onSuccess(statusCode, content);
        try {
            // A new Gson is built for each reply. An empty body yields null and skips the send,
            // while a body that is not a JSON array throws into the catch.
            ArrayList<User> users = new Gson().fromJson(content, new UserListType().getType());
            if (users != null) {
                callback.sendObject(users, R.string.recommand_user);
            }
        } catch (com.google.gson.JsonSyntaxException e) {
            e.printStackTrace();
        }
    }

    @Override
    public final void onFailure(Throwable throwable, String content) {
        super.onFailure(throwable, content);
    }
}
