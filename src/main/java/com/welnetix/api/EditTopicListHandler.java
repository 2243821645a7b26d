/*
 * Parses a reply whose respMsg is a plain array of names into EditTopic objects and posts the list
 * in obj with what 86. No page is tracked. A parse failure only prints the stack trace, so in that
 * case the receiving Handler gets no message at all.
 */
package com.welnetix.api;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.welnetix.bean.EditTopic;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

final class EditTopicListHandler extends AsyncHttpResponseHandler {

    private final Handler handler;

    EditTopicListHandler(ApiClient apiClient, Handler handler) {
        super();
        this.handler = handler;
    }

    @Override
    public void onSuccess(int statusCode, String content) {
        super.onSuccess(statusCode, content);
        Log.e("ApiClient", content);
        try {
            JSONObject jsonObject = new JSONObject(content);
            JSONArray jsonArray = jsonObject.getJSONArray("respMsg");
            ArrayList<EditTopic> arrayList = new ArrayList<EditTopic>();
            for (int i = 0; i < jsonArray.length(); i++) {
                EditTopic et = new EditTopic();
                et.setName(jsonArray.optString(i));
                // The id is the element's position as text, so the first name gets "0" and the
                // second "1"; ids follow the order of the reply rather than any key sent by the
                // server.
                et.setId(i + "");
                arrayList.add(et);
            }
            Message message = handler.obtainMessage();
            message.obj = arrayList;
            message.what = 86;
            handler.sendMessage(message);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

}
