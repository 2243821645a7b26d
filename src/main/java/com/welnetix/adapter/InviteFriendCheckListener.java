/*
 * Handles a checkbox click by copying its new state into the tagged User, then counting the
 * checked users in the adapter's list. If more than maxCount are checked, the click is undone and
 * a toast names the cap.
 */
package com.welnetix.adapter;

import android.view.View;
import android.widget.CheckBox;
import android.widget.Toast;

import com.welnetix.bean.User;

final class InviteFriendCheckListener implements View.OnClickListener
{
	InviteFriendCheckListener(final InviteFriendAdapter adapter)
	{
		this.adapter = adapter;
	}

	@Override
	public void onClick(final View v)
	{
		final CheckBox checkBox = (CheckBox) v;
		final User user = (User) checkBox.getTag();
		user.setChecked(checkBox.isChecked());
		int selectedCount = 0;
		for (final User u : adapter.users)
			if (u.isChecked())
				selectedCount++;

		// With a cap of 10, an eleventh check gives 10 - 11 = -1, so the toggle is reverted.
		if (adapter.maxCount - selectedCount < 0)
		{
			checkBox.toggle();
			user.setChecked(checkBox.isChecked());
			Toast.makeText(adapter.activity, "最多只能邀请" + adapter.maxCount + "个人", Toast.LENGTH_SHORT).show();
		}

	}
	private InviteFriendAdapter adapter;

}
