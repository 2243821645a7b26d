/*
 * Click handler that closes the held ShowImageActivity by calling finish on any tap, whatever view
 * was tapped.
 */
package com.welnetix.activity;

import android.view.View;

final class ShowImageCloseListener implements View.OnClickListener {

	private ShowImageActivity activity;

	ShowImageCloseListener(ShowImageActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		activity.finish();
	}
}
