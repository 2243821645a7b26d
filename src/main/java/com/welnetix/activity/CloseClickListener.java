/*
 * Closes the invite-group screen when its back control is clicked, by calling finish on the
 * activity given at construction.
 */
package com.welnetix.activity;

import android.view.View;
import android.view.View.OnClickListener;

final class CloseClickListener implements OnClickListener {
	private InviteAddGroupActivity activity;

	CloseClickListener(InviteAddGroupActivity closeActivity) {
		activity = closeActivity;
	}

	@Override
	public final void onClick(View v) {
		activity.finish();
	}

}
