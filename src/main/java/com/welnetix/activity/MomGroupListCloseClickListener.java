/*
 * Holds the one activity it ends; whatever view this is attached to, a click always calls finish
 * on that activity.
 */
package com.welnetix.activity;

import android.view.View;
import android.view.View.OnClickListener;

/**
 * Back-button listener that finishes the given MomGroupListActivity.
 */
final class MomGroupListCloseClickListener implements OnClickListener {

	private MomGroupListActivity activity;
	
	MomGroupListCloseClickListener(MomGroupListActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public final void onClick(View v) {
		activity.finish();
	}
}
