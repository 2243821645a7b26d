/*
 * Opens ProfileActivity for the feed's author when the header avatar is clicked. It passes the
 * feed's uid as the "uid" extra and starts the activity from the adapter's context.
 */
package com.welnetix.adapter;

import android.content.Intent;
import android.view.View;

import com.welnetix.activity.ProfileActivity;

final class AuthorClickListener implements View.OnClickListener {
    private FeedDetailAdapter adapter;

    AuthorClickListener(FeedDetailAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public final void onClick(final View view) {
        final Intent profile_intent = new Intent(this.adapter.context, ProfileActivity.class);
        profile_intent.putExtra("uid", this.adapter.feed.getUid());
        this.adapter.context.startActivity(profile_intent);
    }
}
