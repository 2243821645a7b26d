/*
 * Parses a JSON array of recommended-content objects into RecommandContent beans and sends the
 * list through the MessageSender, tagged with the my_love_comment resource id. FeedApiClient uses
 * this class for place 2 requests. A JSON error is only printed and sends nothing, and the failure
 * override adds nothing to the library's default.
 */
package com.welnetix.api;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.welnetix.MessageSender;
import com.welnetix.R;
import com.welnetix.bean.RecommandContent;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;

final class RecommendContentPlaceTwoCallback extends AsyncHttpResponseHandler {
    private final MessageSender callback;

    RecommendContentPlaceTwoCallback(FeedApiClient client, MessageSender callback) {
        this.callback = callback;
    }

    @Override
    public final void onSuccess(int statusCode, String content) {
        super.onSuccess(statusCode, content);
        try {
            ArrayList<RecommandContent> rec = new ArrayList<RecommandContent>();
            JSONArray jsonArray = new JSONArray(content);
            for (int i = 0; i < jsonArray.length(); i++) {
                RecommandContent recommandContent = new RecommandContent();
                // getJSONObject throws for an element that is not an object, so one bad element
                // discards the whole reply. Absent keys become "" through optString.
                recommandContent.setContent_id(jsonArray.getJSONObject(i).optString("content_id"));
                recommandContent.setDispaly_order(jsonArray.getJSONObject(i).optString("dispaly_order"));
                recommandContent.setFind_id(jsonArray.getJSONObject(i).optString("find_id"));
                recommandContent.setImg(jsonArray.getJSONObject(i).optString("img"));
                recommandContent.setPlace(jsonArray.getJSONObject(i).optString("place"));
                recommandContent.setType(jsonArray.getJSONObject(i).optString("type"));
                rec.add(recommandContent);
            }
            // Sent only after every element has parsed. An empty array sends an empty list.
            callback.sendObject(rec, R.string.my_love_comment);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public final void onFailure(Throwable throwable, String content) {
        super.onFailure(throwable, content);
    }
}
