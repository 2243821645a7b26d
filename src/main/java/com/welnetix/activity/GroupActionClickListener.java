/*
 * Handles the group action button: when the logged-in uid matches the group's uid the group is
 * deleted, otherwise the user quits it, and the result arrives through the activity's handler.
 */
package com.welnetix.activity;

import android.view.View;
import android.view.View.OnClickListener;

final class GroupActionClickListener implements OnClickListener {
	private GroupInfoEditActivity activity;

	GroupActionClickListener(GroupInfoEditActivity a) {
		activity = a;
	}

	@Override
	public final void onClick(View v) {
		if (activity.group.getUid().equals(activity.uid)) {
			activity.groupApi.deleteGroup(activity.handler,
					activity.groupId);
		} else {
			activity.groupApi.quitGroup(activity.handler, activity.groupId);
		}
	}
}
