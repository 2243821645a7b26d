/*
 * Click listener that closes the GroupInfoEditActivity it was built with, whichever view is
 * clicked.
 */
package com.welnetix.activity;

import android.view.View;
import android.view.View.OnClickListener;

final class FinishClickListener implements OnClickListener {

	private GroupInfoEditActivity activity;

	FinishClickListener(GroupInfoEditActivity target) {

		this.activity = target;
	}

	@Override
	public final void onClick(View v) {

		activity.finish();
	}
}
