package com.welnetix.activity;

import android.view.View;

/**
 * Forwards the click to MyActivity; the clicked view is ignored.
 */
final class MyActivitySecondItemClickListener implements View.OnClickListener {

	private MyActivity activity;

	MyActivitySecondItemClickListener(MyActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View view) {
		activity.openMyMessage();
	}

}
