/*
 * Converts a JSON array reply into an ArrayList of Group with Gson, taking the generic type from
 * GroupListTypeToken, and sends the list through the MessageSender. When Gson yields null, it
 * sends only the recommend_group code.
 */
package com.welnetix.api;

import com.google.gson.Gson;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.welnetix.MessageSender;
import com.welnetix.R;
import com.welnetix.bean.Group;

import java.util.ArrayList;

final class RecommendGroupCallback extends AsyncHttpResponseHandler {
    private final MessageSender callback;

    RecommendGroupCallback(FeedApiClient client, MessageSender callback) {
        this.callback = callback;
    }

    @Override
    public final void onSuccess(int statusCode, String content) {
        super.onSuccess(statusCode, content);
        try {
            // The token keeps the element type Group at runtime. Without it, Gson would not know
            // to build Group objects for the list elements.
            ArrayList<Group> groups = new Gson().fromJson(content, new GroupListTypeToken(this).getType());
            // Gson returns null for an empty body or a literal null, and that case takes the
            // sendWhat branch.
            if (groups != null) {
                callback.sendObject(groups, R.string.recommend_group);
            } else {
                callback.sendWhat(R.string.recommend_group);
            }
        } catch (com.google.gson.JsonSyntaxException e) {
            // No reply: FindActivity adds the reply's list without looking at arg1.
            e.printStackTrace();
        }

    }

    @Override
    public final void onFailure(Throwable throwable, String content) {
        super.onFailure(throwable, content);
    }
}
