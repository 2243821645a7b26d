/*
 * Click handler that closes the held PublishGroupFeedActivity by calling finish on any tap,
 * whatever view was tapped.
 */
package com.welnetix.activity;

import android.view.View;

final class PublishGroupFeedCloseListener implements View.OnClickListener {

	private PublishGroupFeedActivity activity;

	PublishGroupFeedCloseListener(PublishGroupFeedActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View view) {
		activity.finish();
	}
}
