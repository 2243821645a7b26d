/*
 * Builds the form parameters for each login step and posts them on one shared AsyncHttpClient, so
 * every public method returns before its reply arrives. The caller's Handler is wrapped in a
 * MessageSender and given, with this instance, to a callback class that parses the reply. Anything
 * a step needs later, such as the user or the token, is passed to that callback rather than stored
 * in fields here.
 */
package com.welnetix.api;

import android.os.Handler;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;
import com.welnetix.GloabContext;
import com.welnetix.MessageSender;
import com.welnetix.R;
import com.welnetix.bean.LoginUser;
import com.welnetix.bean.QQUser;
import com.welnetix.bean.SinaUser;

/**
 * The login chain of SplashActivity, one step per call.
 * Each step replies through a MessageSender with the R.string id that SplashActivity waits for;
 * login and checkbind post to "http://app.example/" + that string, as GroupApi does, and the
 * Sina and QQ steps post to those services' own API hosts.
 */
public final class AccountApi {
	private AsyncHttpClient client = new AsyncHttpClient();
	GloabContext context = GloabContext.getInstance();

	/**
	 * The resource text is appended right after the base's trailing slash, with nothing between
	 * them.
	 */
	private String urlFor(int id) {
		return "http://app.example/" + context.getResourceString(id);
	}

	/**
	 * Exchanges the given authorization code for an access token. No session id is sent, as this
	 * request goes to Sina rather than the app server.
	 */
	public final void requestSinaAccessToken(String code, Handler handler) {
		RequestParams params = new RequestParams();
		params.put("client_id", "YOUR_WEIBO_APP_KEY");
		params.put("client_secret", "YOUR_WEIBO_APP_SECRET");
		params.put("grant_type", "authorization_code");
		params.put("code", code);
		params.put("redirect_uri", "http://app.example/");
		MessageSender sender = MessageSender.forHandler(handler);
		client.post("https://api.weibo.com/oauth2/access_token", params,
				new SinaTokenCallback(this, sender));
	}

	public final void requestSinaUserInfo(SinaUser user, Handler handler) {
		RequestParams params = new RequestParams();
		params.put("access_token", user.getAccess_token());
		params.put("uid", user.getUid());
		MessageSender sender = MessageSender.forHandler(handler);
		client.post("https://api.weibo.com/2/users/show.json", params,
				new SinaUserInfoCallback(this, user, sender));
	}

	/**
	 * The token is both sent and handed to QQOpenIdCallback, which therefore holds it alongside
	 * whatever this request returns.
	 */
	public final void requestQQOpenId(String accessToken, Handler handler) {
		RequestParams params = new RequestParams();
		params.put("access_token", accessToken);
		MessageSender sender = MessageSender.forHandler(handler);
		client.post("https://graph.qq.com/oauth2.0/me", params,
				new QQOpenIdCallback(this, accessToken, sender));
	}

	public final void requestQQUserInfo(QQUser user, Handler handler) {
		RequestParams params = new RequestParams();
		params.put("access_token", user.getAccess_token());
		params.put("oauth_consumer_key", "YOUR_QQ_APP_ID");
		params.put("openid", user.getOpenid());
		MessageSender sender = MessageSender.forHandler(handler);
		client.post("https://graph.qq.com/user/get_user_info", params,
				new QQUserInfoCallback(this, user, sender));
	}

	/**
	 * Sina logins send the user's uname and uid as uname and type_uid, under platform "sina".
	 */
	public final void loginWithSina(SinaUser user, Handler handler) {
		login("sina", user.getUname(), user.getUid(), user.getAccess_token(),
				user.getAvatar(), handler);
	}

	/**
	 * QQ logins send the nickname and the openid in the same slots, under platform "qzone".
	 */
	public final void loginWithQQ(QQUser user, Handler handler) {
		login("qzone", user.getNickname(), user.getOpenid(),
				user.getAccess_token(), user.getAvatar(), handler);
	}

	/**
	 * Shared by both logins. Unlike checkBind, it sends no session id, and LoginCallback gets the
	 * platform, token and platform uid along with the reply.
	 */
	private void login(String platform, String uname, String platformUid,
			String accessToken, String avatar, Handler handler) {
		RequestParams params = new RequestParams();
		params.put("type", platform);
		params.put("uname", uname);
		params.put("type_uid", platformUid);
		params.put("oauth_token", accessToken);
		params.put("avatar", avatar);
		MessageSender sender = MessageSender.forHandler(handler);
		client.post(urlFor(R.string.login), params, new LoginCallback(this,
				platform, accessToken, platformUid, sender));
	}

	/**
	 * Uses the session id of the user passed in, not one read from GloabContext.
	 */
	public final void checkBind(LoginUser user, Handler handler) {
		RequestParams params = new RequestParams();
		params.put("PHPSESSID", user.getSessionid());
		MessageSender sender = MessageSender.forHandler(handler);
		client.post(urlFor(R.string.checkbind), params, new CheckBindCallback(
				this, user, sender));
	}
}
