/*
 * On tap, passes FeedAdapter.openProfile the uid of the comment at index 1 of the feed at the
 * captured position. This is the same lookup FeedSecondCommentAuthorClickListener makes.
 */
package com.welnetix.adapter;

import android.view.View;

final class FeedSecondTextCommentAuthorClickListener implements View.OnClickListener {

    private final int position;

    private FeedAdapter adapter;

    FeedSecondTextCommentAuthorClickListener(FeedAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    public final void onClick(View v) {
        FeedAdapter.openProfile(this.adapter, this.adapter.feeds.get(this.position).getComments().get(1).getUid());
    }
}
