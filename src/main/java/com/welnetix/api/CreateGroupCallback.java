/*
 * Handles the reply to GroupApi.createGroup by reading the raw JSON and either reporting a
 * duplicate group or copying the new group's fields into the Group the request was built from,
 * which is then sent under the create_group id.
 */
package com.welnetix.api;

import android.widget.Toast;

import com.welnetix.MessageSender;
import com.welnetix.R;
import com.welnetix.bean.Group;

import org.json.JSONException;
import org.json.JSONObject;

final class CreateGroupCallback extends
		com.loopj.android.http.AsyncHttpResponseHandler {
	private GroupApi api;
	private final Group resultGroup;
	private final MessageSender callback;

	CreateGroupCallback(GroupApi api, Group resulGroup,
			MessageSender callback) {
		this.api = api;
		this.resultGroup = resulGroup;
		this.callback = callback;
	}

	@Override
	public final void onSuccess(int statusCode, String content) {
		super.onSuccess(statusCode, content);
		try {
			JSONObject o = new JSONObject(content);
			// optInt yields 0 when respCode is absent, so only an explicit 10012 takes the
			// duplicate branch, which shows a toast saying the group already exists and sends
			// nothing.
			int respCode = o.optInt("respCode");
			if (respCode == 10012) {
				Toast.makeText(api.context, "该群已经存在", Toast.LENGTH_SHORT)
						.show();
			} else {
				// A missing respMsg throws JSONException, caught below, so nothing is sent;
				// missing fields inside it become empty strings.
				JSONObject object = o.getJSONObject("respMsg");
				resultGroup.setLogo(object.optString("logo"));
				resultGroup.setFace(object.optString("face"));
				resultGroup.setId(object.optString("id"));
				resultGroup.setName(object.optString("name"));
				resultGroup.setType(object.optString("type"));
				resultGroup.setIntro(object.optString("intro"));
				resultGroup.setUid(object.optString("uid"));
				callback.sendObject(resultGroup, R.string.create_group);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	@Override
	public final void onFailure(Throwable error, String content) {
		super.onFailure(error, content);
	}
}
