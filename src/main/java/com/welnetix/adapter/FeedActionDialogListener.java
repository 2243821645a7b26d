/*
 * Acts on the item picked from a feed's menu. Index 0 sends a love request for the feed, index 1
 * opens the activity's comment box aimed at the feed itself, and any other index does nothing.
 * This order matches the two-item arrays built in FeedActionClickListener.
 */
package com.welnetix.adapter;

import android.content.DialogInterface;
import android.os.Handler;
import android.view.View;

final class FeedActionDialogListener implements DialogInterface.OnClickListener {

    private final int position;

    private final Handler handler;

    private FeedActionClickListener owner;

    FeedActionDialogListener(FeedActionClickListener owner, Handler handler, int position) {
        this.owner = owner;
        this.handler = handler;
        this.position = position;
    }

    public final void onClick(DialogInterface dialog, int which) {
        switch (which) {
            case 0:
                // Index 0 may be labelled like or unlike, but both labels make this same addLove
                // call with the feed's group id and feed id. FeedActionHandler applies the is_love
                // value carried by an add_love message.
                this.owner.adapter.feedApi.addLove(this.handler, this.owner.adapter.feeds.get(this.position).getGid(), this.owner.adapter.feeds.get(this.position).getFeed_id());
                return;
            case 1:
                // Clears any reply hint and reply target left from replying to a comment before
                // opening the box for the feed itself.
                this.owner.adapter.activity.getCommentEdit().setHint("");
                this.owner.adapter.activity.setReplyTargetName(null);
                this.owner.adapter.activity.setReplyTargetContent(null);
                this.owner.adapter.activity.getCommentLayout().setVisibility(View.VISIBLE);
                // The feed's id and author uid become the reply target, replacing any comment
                // target that CommentClickListener set earlier.
                this.owner.adapter.activity.setReplyTargetId(this.owner.adapter.feeds.get(this.position).getFeed_id());
                this.owner.adapter.activity.setReplyTargetUid(this.owner.adapter.feeds.get(this.position).getUid());
                return;
            default:
                return;
        }
    }
}
