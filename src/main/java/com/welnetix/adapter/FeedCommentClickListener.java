/*
 * Opens the profile of the author of the first comment on the feed at a fixed row position.
 */
package com.welnetix.adapter;

import android.view.View;

final class FeedCommentClickListener implements android.view.View.OnClickListener {
	private FeedAdapter adapter;
	private final int position;

	FeedCommentClickListener(FeedAdapter adapter, int position) {
		this.adapter = adapter;
		this.position = position;
	}

	@Override
	public void onClick(View v) {
		// The feed must have at least one comment, or get(0) throws.
		adapter.toUserProfile(adapter.feeds
				.get(position).getComments().get(0).getUid());
	}
}
