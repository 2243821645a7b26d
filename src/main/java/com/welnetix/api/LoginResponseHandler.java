/*
 * Turns a login reply into a LoginUser and passes it, with the UI handler, to the owner's
 * onLoginResult. The third-party token and uid come from the constructor, not from the reply.
 * After a parse error or an HTTP failure, nothing is passed to onLoginResult or the handler.
 */
package com.welnetix.api;

import android.os.Handler;

import com.welnetix.bean.LoginUser;

import org.json.JSONObject;

final class LoginResponseHandler extends com.loopj.android.http.AsyncHttpResponseHandler {
	private ApiClient owner;
	private final String platform;
	private final String accessToken;
	private final String uid;
	private final Handler handler;
	LoginResponseHandler(ApiClient owner, String platform,String accessToken,
			String uid, Handler handler) {
		this.owner=owner;
		this.platform=platform;
		this.accessToken=accessToken;
		this.uid = uid;
		this.handler=handler;
	}

	@Override
	public final void onSuccess(String content) {
		super.onSuccess(content);
		
		try{
			JSONObject jsonObject = new JSONObject(content).getJSONObject("respMsg");
			LoginUser user=new LoginUser();
			user.setAvatar(jsonObject.optString("avatar"));
			user.setUid(jsonObject.optString("uid"));
			user.setUname(jsonObject.optString("uname"));
			user.setSessionid(jsonObject.optString("sessionid"));
			// Only an is_new of exactly "0" marks an existing user. A missing field gives the
			// empty string and so counts as new.
			if(jsonObject.optString("is_new").equals("0")){
				user.setNew(false);
			}else{
				user.setNew(true);
			}
			// Any platform other than "qzone" is treated as Sina, so the token and uid go into the
			// Sina fields.
			if(platform.equals("qzone")){
				user.setQq_accesstoken(accessToken);
				user.setQq_uid(uid);
			}else{
				user.setSina_accesstoken(accessToken);
				user.setSina_uid(uid);
			}
			
			// Reached only after every field has been set. An exception above skips this call.
			owner.onLoginResult(user,handler);
			
		}catch(Exception e){
		}
	}
	@Override
	public final void onFailure(Throwable error, String content) {
		super.onFailure(error, content);
	}
}
