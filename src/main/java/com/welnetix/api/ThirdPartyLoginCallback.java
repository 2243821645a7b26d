/*
 * Reads the array of third-party bindings in respMsg and copies each entry's oauth_token and
 * type_uid into the given LoginUser. It then posts that user to the handler with what code 18. A
 * JSON error is printed and nothing is posted.
 */
package com.welnetix.api;

import android.os.Handler;
import android.os.Message;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.welnetix.bean.LoginUser;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

final class ThirdPartyLoginCallback extends AsyncHttpResponseHandler {
    private final LoginUser loginUser;
    private final Handler handler;

    /**
     * The client argument is not kept.
     */
    ThirdPartyLoginCallback(ApiClient client,
                            LoginUser loginUser,
                            Handler handler) {
        this.loginUser = loginUser;
        this.handler = handler;
    }

    @Override
    public final void onSuccess(String s) {
        super.onSuccess(s);
        try {
            JSONArray respMsg = new JSONObject(s).getJSONArray("respMsg");
            // An empty array posts the user unchanged. When two entries fill the same slot, the
            // later one wins.
            for (int i = 0; i < respMsg.length(); i++) {
                // getString throws when any of the three keys is missing. This stops the loop with
                // earlier entries already applied, and no message is sent.
                String type = respMsg.getJSONObject(i).getString("type");
                String oauth_token = respMsg.getJSONObject(i).getString("oauth_token");
                String type_uid = respMsg.getJSONObject(i).getString("type_uid");
                // Any type other than "sina" fills the QQ slot.
                if (type.equals("sina")) {
                    loginUser.setSina_accesstoken(oauth_token);
                    loginUser.setSina_uid(type_uid);
                } else {
                    loginUser.setQq_accesstoken(oauth_token);
                    loginUser.setQq_uid(type_uid);
                }
            }
            Message message = handler.obtainMessage();
            message.obj = loginUser;
            message.what = 18;
            handler.sendMessage(message);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
