/*
 * Opens GroupContentListActivity for a tapped group. The group goes under the extra group, and a
 * result is requested with code 1.
 */
package com.welnetix.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

final class SearchMomGroupItemClickListener implements AdapterView.OnItemClickListener {

	private SearchMomGroupListActivity activity;

	SearchMomGroupItemClickListener(SearchMomGroupListActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onItemClick(AdapterView<?> parent, View view,
			int position, long id) {
		Intent momGroupIntent = new Intent(activity,
				GroupContentListActivity.class);
		// Row positions run one ahead of the groups list: position 1 maps to groups index 0.
		momGroupIntent.putExtra("group", activity.groups.get(position - 1));
		activity.startActivityForResult(momGroupIntent,
				1);
	}

}
