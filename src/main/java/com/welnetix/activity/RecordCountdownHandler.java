/*
 * Handler that, for every message whatever its content, reveals the remaining-time label and
 * writes the count into it.
 */
package com.welnetix.activity;

import android.os.Handler;
import android.os.Message;
import android.view.View;

final class RecordCountdownHandler extends Handler {

	private RecordActivity activity;

	RecordCountdownHandler(RecordActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void handleMessage(Message msg) {
		activity.remainTimeView.setVisibility(View.VISIBLE);
		// Post-decrement: with remainSeconds at 10, the text shows 10 and the count is left at 9.
		activity.remainTimeView.setText("还可以录"
				+ activity.remainSeconds-- + "秒");
	}

}
