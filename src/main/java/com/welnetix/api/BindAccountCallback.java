/*
 * Handles the reply to binding a third-party account. When respMsg matches the expected text, it
 * stores the token and uid in the given LoginUser's sina or QQ slot and sends what code 19 or 20.
 * Any other text sends 82. A JSON error is printed and sends nothing, and the failure override
 * adds nothing to the library's default.
 */
package com.welnetix.api;

import android.os.Handler;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.welnetix.bean.LoginUser;

import org.json.JSONException;
import org.json.JSONObject;

final class BindAccountCallback extends AsyncHttpResponseHandler {
    /**
     * The value "sina" selects the sina slot; every other value, including unknown ones, fills the
     * QQ slot.
     */
    private final String platform;
    private final LoginUser loginUser;
    private final String accessToken;
    private final String platformUid;
    private final Handler handler;

    /**
     * The client argument is not kept.
     */
    BindAccountCallback(ApiClient client,
                        String platform,
                        LoginUser loginUser,
                        String accessToken,
                        String platformUid,
                        Handler handler) {
        this.platform = platform;
        this.loginUser = loginUser;
        this.accessToken = accessToken;
        this.platformUid = platformUid;
        this.handler = handler;
    }

    @Override
    public final void onSuccess(String s) {
        super.onSuccess(s);
        try {
            JSONObject result = new JSONObject(s);
            // getString throws when respMsg is absent, and that case ends in the catch below with
            // no message sent.
            String respMsg = result.getString("respMsg");
            // Only an exact match with this text counts as bound. Extra spaces or different
            // wording take the 82 path, and the user is not changed.
            if (!respMsg.equals("绑定成功")) {
                handler.sendEmptyMessage(82);
                return;
            }
            if (platform.equals("sina")) {
                loginUser.setSina_accesstoken(accessToken);
                loginUser.setSina_uid(platformUid);
                handler.sendEmptyMessage(19);
            } else {
                loginUser.setQq_accesstoken(accessToken);
                loginUser.setQq_uid(platformUid);
                handler.sendEmptyMessage(20);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public final void onFailure(Throwable throwable, String s) {
        super.onFailure(throwable, s);
    }
}
