/*
 * Opens the profile of a feed's author when the avatar is tapped. It starts ProfileActivity from
 * the adapter's activity, with the uid of the feed at the captured position as the uid extra.
 */
package com.welnetix.adapter;

import android.content.Intent;
import android.view.View;

import com.welnetix.activity.ProfileActivity;

final class GroupFeedAuthorClickListener implements View.OnClickListener {

    private final int position;

    private GroupFeedAdapter adapter;

    GroupFeedAuthorClickListener(GroupFeedAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    public final void onClick(View arg0) {
        Intent intent = new Intent(this.adapter.activity, ProfileActivity.class);
        intent.putExtra("uid", this.adapter.feeds.get(this.position).getUid());
        this.adapter.activity.startActivity(intent);
    }
}
