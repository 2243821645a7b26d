/*
 * Click handler that closes the held SearchMomGroupListActivity by calling finish on any tap,
 * whatever view was tapped.
 */
package com.welnetix.activity;

import android.view.View;

final class SearchMomGroupCloseListener implements View.OnClickListener {

	private SearchMomGroupListActivity activity;
	
	SearchMomGroupCloseListener(SearchMomGroupListActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		activity.finish();
	}
}
