/*
 * Reads an update-check reply into an Update holding the version code, name, download URL and
 * change log, then sends it to the handler as message 80. The share image URL from the same reply
 * is stored on the owner's app object first.
 */
package com.welnetix.api;

import android.os.Handler;
import android.os.Message;

import com.welnetix.bean.Update;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

final class UpdateResponseHandler extends com.loopj.android.http.AsyncHttpResponseHandler {
	private ApiClient owner;
	private final Handler handler;
	
	UpdateResponseHandler(ApiClient owner, Handler handler) {
		this.owner = owner;
		this.handler = handler;
	}
	
	@Override
	public final void onSuccess(String content) {
		super.onSuccess(content);
		try {
			JSONObject jsonObject = new JSONObject(content);
			Update update = new Update();
			update.setVersionCode(jsonObject.optString("version_id"));
			update.setVersionName(jsonObject.optString("version_name"));	
			update.setDownloadUrl(jsonObject.optString("version_url"));
			//shareImageUrl
			owner.app.setShareImageUrl(jsonObject.optString("share_img"));
			
			// The share image URL is already stored at this point, so a missing 'version_log'
			// still keeps it even though message 80 is not sent.
			JSONArray jarray = jsonObject.getJSONArray("version_log");
			StringBuffer sb = new StringBuffer();
			for ( int i = 0; i<jarray.length(); i++){
				// Each entry is followed by a newline; for example, ["a","b"] becomes "a\nb\n",
				// and an empty array gives an empty log.
				sb.append(jarray.getString(i)+"\n");
			}
			update.setUpdateLog(sb.toString());	
			
			//通知界面更新
			Message msg = handler.obtainMessage();
			msg.obj = update;
			msg.what = 80;
			handler.sendMessage(msg);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
	}
}
