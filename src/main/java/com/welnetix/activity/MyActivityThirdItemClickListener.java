package com.welnetix.activity;

import android.view.View;

/**
 * Forwards the click to MyActivity; the clicked view is ignored.
 */
final class MyActivityThirdItemClickListener implements View.OnClickListener {
	private MyActivity activity;

	MyActivityThirdItemClickListener(MyActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View view) {
		activity.openSettings();
	}

}
