package com.welnetix.activity;

import android.view.View;
import android.widget.AdapterView;

import com.welnetix.bean.User;

/**
 * Removes a tapped user from the mentioned-users list and refreshes the adapter that shows them.
 */
final class EditFeedUserRemoveListener implements AdapterView.OnItemClickListener {
	private EditFeedActivity activity;

	EditFeedUserRemoveListener(EditFeedActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onItemClick(AdapterView<?> parent, View view,
			int position, long id) {
		User user = (User) parent.getItemAtPosition(position);
		// remove deletes only the first entry equal to user, so a duplicate would stay listed.
		activity.mentionedUsers.remove(user);
		activity.mAtSomeOneAdapter.notifyDataSetChanged();
	}
}
