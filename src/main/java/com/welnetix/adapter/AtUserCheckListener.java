/*
 * Writes a checkbox's new state into the at flag of the user at a fixed list position, so the
 * adapter's own list holds every selection.
 */
package com.welnetix.adapter;

import android.widget.CompoundButton;

final class AtUserCheckListener implements CompoundButton.OnCheckedChangeListener
{
	AtUserCheckListener(final AtUserListAdapter adapter, final int position)
	{
		this.adapter = adapter;
		this.position = position;
	}

	@Override
	public void onCheckedChanged(final CompoundButton buttonView, final boolean isChecked)
	{
		adapter.users.get(position).setAt(isChecked);

	}
	private final int position;
	private AtUserListAdapter adapter;

}
