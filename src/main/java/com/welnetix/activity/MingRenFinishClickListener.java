/*
 * Closes the owning MingRenActivity whenever the view this listener is attached to is clicked.
 */
package com.welnetix.activity;

import android.view.View;

final class MingRenFinishClickListener implements View.OnClickListener {
	private MingRenActivity activity;
	
	MingRenFinishClickListener(MingRenActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		activity.finish();
	}
}
