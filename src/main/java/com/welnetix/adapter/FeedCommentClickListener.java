package com.welnetix.adapter;

import android.view.View;

import com.welnetix.bean.Feed;
import com.welnetix.bean.FeedComment;

/**
 * Opens the profile of the first commenter on a feed.
 */
final class FeedCommentClickListener implements android.view.View.OnClickListener {
	private FeedAdapter fragment;
	private final int position;

	FeedCommentClickListener(FeedAdapter commentGroup, int position) {
		this.fragment = commentGroup;
		this.position = position;
	}

	@Override
	public void onClick(View v) {
		// The feed at position must have at least one comment, or get(0) throws.
		fragment.toUserProfile(((FeedComment) ((Feed) fragment.feeds
				.get(position)).getComments().get(0)).getUid());
	}
}
