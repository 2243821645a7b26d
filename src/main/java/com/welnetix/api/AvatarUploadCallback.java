/*
 * Handles an avatar upload reply by reading respMsg.avatar, storing it on the app's login user and
 * posting the same string to the handler with what code 84. The progress dialog passed in is
 * dismissed in both callbacks defined here.
 */
package com.welnetix.api;

import android.app.ProgressDialog;
import android.os.Handler;
import android.os.Message;

import com.loopj.android.http.AsyncHttpResponseHandler;

import org.json.JSONException;
import org.json.JSONObject;

final class AvatarUploadCallback extends AsyncHttpResponseHandler {
    private final Handler handler;
    private ApiClient api;
    private final ProgressDialog progressDialog;

    AvatarUploadCallback(ApiClient api,
                         ProgressDialog progressDialog,
                         Handler handler) {
        this.api = api;
        this.progressDialog = progressDialog;
        this.handler = handler;
    }

    @Override
    public final void onSuccess(String s) {
        super.onSuccess(s);
        try {
            JSONObject result = new JSONObject(s);
            JSONObject respMsg = result.getJSONObject("respMsg");
            // optString yields an empty string when avatar is missing, so the user's avatar is
            // overwritten with "" rather than left as it was.
            api.app.getLoginUser().setAvatar(respMsg.optString("avatar"));

            Message message = handler.obtainMessage();
            // The key is read again from the reply, not from the user, so the message carries
            // exactly what was stored.
            message.obj = respMsg.optString("avatar");
            message.what = 84;
            handler.sendMessage(message);
        } catch (JSONException e) {
            e.printStackTrace();
        } finally {
            // Dismissed after success and after a parse failure alike, as the failure override
            // below dismisses it too.
            progressDialog.dismiss();
        }
    }

    @Override
    public final void onFailure(Throwable throwable, String s) {
        super.onFailure(throwable, s);
        // Without this dismissal the dialog would stay open after a network or HTTP error.
        progressDialog.dismiss();
    }
}
