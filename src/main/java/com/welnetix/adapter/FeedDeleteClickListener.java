/*
 * When a feed's delete link is tapped, asks the feed API to delete the feed at the captured
 * position. It passes the group id, the feed id and the row's FeedActionHandler, whose delete_feed
 * case removes the row.
 */
package com.welnetix.adapter;

import android.os.Handler;
import android.view.View;

final class FeedDeleteClickListener implements View.OnClickListener {

    private final int position;

    private final Handler handler;

    private GroupFeedAdapter adapter;

    FeedDeleteClickListener(GroupFeedAdapter adapter, Handler handler, int position) {
        this.adapter = adapter;
        this.handler = handler;
        this.position = position;
    }

    public final void onClick(View arg0) {
        this.adapter.feedApi.deleteFeed(this.handler, this.adapter.feeds.get(this.position).getGid(), this.adapter.feeds.get(this.position).getFeed_id());
    }
}
