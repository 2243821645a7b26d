/*
 * Opens ProfileActivity for the author of one comment row, passing that comment's uid as the "uid"
 * extra.
 */
package com.welnetix.adapter;

import android.content.Intent;
import android.view.View;

import com.welnetix.activity.ProfileActivity;

final class CommentAvatarClickListener implements View.OnClickListener {
    /**
     * This is the adapter row, not a list index. Row 0 is the header, so row n reads
     * comments.get(n - 1); for example, row 1 is the first comment.
     */
    private final int position;
    private FeedDetailAdapter adapter;

    CommentAvatarClickListener(FeedDetailAdapter adapter, final int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public final void onClick(final View view) {
        final Intent profile_intent = new Intent(this.adapter.context, ProfileActivity.class);
        profile_intent.putExtra("uid", this.adapter.comments.get(this.position - 1).getUid());
        this.adapter.context.startActivity(profile_intent);
    }
}
