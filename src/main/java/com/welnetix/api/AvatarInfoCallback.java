/*
 * Handles the reply to a profile request by copying intro, birthday, avatar and name from the
 * reply's respMsg object into the app's login user. It then deletes the given local avatar file if
 * it exists and posts the updated user to the handler with what code 21. A JSON error is only
 * printed, so the handler gets no message in that case.
 */
package com.welnetix.api;

import android.os.Handler;
import android.os.Message;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.welnetix.bean.User;

import java.io.File;

import org.json.JSONException;
import org.json.JSONObject;

final class AvatarInfoCallback extends AsyncHttpResponseHandler {
    private final Handler handler;
    /**
     * Used only to reach the app's login user through api.app.
     */
    private ApiClient api;
    private final File avatarFile;

    AvatarInfoCallback(ApiClient api,
                       File avatarFile,
                       Handler handler) {
        this.api = api;
        this.avatarFile = avatarFile;
        this.handler = handler;
    }

    @Override
    public final void onSuccess(String s) {
        super.onSuccess(s);
        try {
            // Drops any text before the first "{". A body with no "{" is parsed whole and fails
            // as JSON in the catch below.
            s = s.substring(Math.max(0, s.indexOf("{")));
            JSONObject result = new JSONObject(s);
            JSONObject respMsg = result.getJSONObject("respMsg");
            User loginUser = api.app.getLoginUser();

            loginUser.setIntro(respMsg.optString("intro"));

            // getJSONObject throws when birthday is missing or not an object, so the file delete
            // and the message are skipped even though intro has already been set on the user.
            JSONObject birthday = respMsg.getJSONObject("birthday");
            // optInt gives 0 for a missing or non-numeric part, so a birthday of {"year":1990}
            // stores month 0 and day 0.
            loginUser.setYear(birthday.optInt("year"));
            loginUser.setMonth(birthday.optInt("month"));
            loginUser.setDay(birthday.optInt("day"));
            loginUser.setAvatar(respMsg.optString("face"));
            loginUser.setUname(respMsg.optString("uname"));

            // The file is removed only after every field has been read, so a parse failure leaves
            // it on disk.
            if (avatarFile != null && avatarFile.exists()) {
                avatarFile.delete();
            }

            Message message = handler.obtainMessage();
            message.obj = loginUser;
            message.what = 21;
            handler.sendMessage(message);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
