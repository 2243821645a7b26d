package com.welnetix.activity;

import android.view.View;

/**
 * Forwards the click to MyActivity; the clicked view is ignored.
 */
final class MyActivityFirstItemClickListener implements View.OnClickListener {

	private MyActivity activity;

	MyActivityFirstItemClickListener(MyActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View view) {
		activity.openProfile();
	}

}
