/*
 * Opens ProfileActivity for the author of a text comment, passing that comment's uid as the "uid"
 * extra.
 */
package com.welnetix.adapter;

import android.content.Intent;
import android.view.View;

import com.welnetix.activity.ProfileActivity;

final class TextCommentAvatarClickListener implements View.OnClickListener {
    private final int position;
    private FeedDetailAdapter adapter;

    TextCommentAvatarClickListener(FeedDetailAdapter adapter, final int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public final void onClick(final View view) {
        final Intent profile_intent = new Intent(this.adapter.context, ProfileActivity.class);
        // The stored position is the adapter row, so the header offset of one is removed here; for
        // example, row 2 reads comments.get(1).
        profile_intent.putExtra("uid", this.adapter.comments.get(this.position - 1).getUid());
        this.adapter.context.startActivity(profile_intent);
    }
}
