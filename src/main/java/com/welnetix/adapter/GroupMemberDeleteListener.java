/*
 * Removes the member at the bound position from the grid adapter's list, then calls
 * notifyDataSetChanged so the grid rebinds with the shifted positions.
 */
package com.welnetix.adapter;

import android.view.View;

final class GroupMemberDeleteListener implements View.OnClickListener
{
	GroupMemberDeleteListener(final AtUserGridAdapter adapter, final int position)
	{
		this.adapter = adapter;
		this.position = position;
	}

	@Override
	public void onClick(final View v)
	{
		adapter.members.remove(position);
		adapter.notifyDataSetChanged();
	}
	private final int position;
	private AtUserGridAdapter adapter;

}
