/*
 * Click handler that closes the held RecommandAppListActivity by calling finish on any tap,
 * whatever view was tapped.
 */
package com.welnetix.activity;

import android.view.View;

final class RecommandAppListCloseListener implements View.OnClickListener {

	private RecommandAppListActivity activity;
	
	RecommandAppListCloseListener(RecommandAppListActivity activity) {
		this.activity = activity;
	}
	@Override
	public final void onClick(View v) {
		activity.finish();		
	}
}
