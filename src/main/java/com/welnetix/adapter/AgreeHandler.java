/*
 * Updates one invite row after an accept call by hiding the agree button and showing the agreed
 * label.
 */
package com.welnetix.adapter;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.welnetix.R;

final class AgreeHandler extends Handler {
	private final InviteGroupViewHolder holder;

	AgreeHandler(InviteGroupAdapter adapter, InviteGroupViewHolder holder) {
		this.holder = holder;
	}

	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		switch (msg.what) {
		// The message code is the operate_invite string resource ID; any other code changes
		// nothing.
		case R.string.operate_invite:
			holder.agreeButton.setVisibility(View.GONE);
			holder.agreedText.setVisibility(View.VISIBLE);
			break;
		default:
			break;
		}
	}

}
