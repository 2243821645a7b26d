/*
 * Opens the group content screen for a tapped row, passing the matching group from the owning
 * activity's groups list and waiting for a result under request code 1.
 */
package com.welnetix.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;


final class GroupItemClickListener implements OnItemClickListener {
	private MomGroupListActivity activity;

	GroupItemClickListener(MomGroupListActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Intent intent = new Intent(this.activity, GroupContentListActivity.class);
		// Row position 1 maps to groups index 0, one step behind the list.
		intent.putExtra("group", this.activity.groups.get(position - 1));
		this.activity.startActivityForResult(intent, 1);
	}
}
