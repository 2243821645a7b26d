package com.welnetix.api;

import android.os.Handler;

import com.loopj.android.http.AsyncHttpResponseHandler;

/**
 * Takes the openid from the response and requests the QQ user info with it.
 */
final class QQLoginHandler extends AsyncHttpResponseHandler {

    private ApiClient apiClient;
    private final String accessToken;
    private final Handler handler;

    QQLoginHandler(ApiClient apiClient, String accessToken, Handler handler) {
        super();
        this.apiClient = apiClient;
        this.accessToken = accessToken;
        this.handler = handler;
    }

    /**
     * 从返回内容中取出openid，再请求QQ用户信息
     *
     * @param content http响应内容
     */
    @Override
    public void onSuccess(String content) {
        super.onSuccess(content);
        // For example, "client_id=abc&openid=xyz" becomes "abc&openid=xyz", and the split yields
        // ["abc", "xyz"], so index 1 holds the openid. An error reply holds no openid and ends
        // here.
        content = content.replace("client_id=", "");
        String[] qqUserInfo = content.split("&openid=");
        if (qqUserInfo.length < 2)
            return;
        String openId = qqUserInfo[1];
        apiClient.loadQqUserInfo(accessToken, openId, handler);
    }

    @Override
    public void onFailure(Throwable error, String content) {
        super.onFailure(error, content);
    }
}
