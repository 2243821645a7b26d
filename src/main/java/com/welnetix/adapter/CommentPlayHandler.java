/*
 * Turns player state messages for one comment row into button changes and a stored record state on
 * that comment. Message 2 starts the play animation, 1 shows the idle button and 4 shows loading.
 */
package com.welnetix.adapter;

import android.os.Handler;
import android.os.Message;

final class CommentPlayHandler extends Handler {
    private final int position;
    private final CommentViewHolder holder;
    private FeedDetailAdapter adapter;

    CommentPlayHandler(FeedDetailAdapter adapter, final CommentViewHolder holder, final int position) {
        this.adapter = adapter;
        this.holder = holder;
        this.position = position;
    }

    @Override
    public final void handleMessage(final Message msg) {
        // Each case also writes a state number (2, 3 or 1) to the comment, so the model keeps what
        // the button shows. Other message codes are ignored.
        switch (msg.what) {
            case 2: {
                this.holder.recordPlayButton.startPlayAnimation();
                adapter.comments.get(position - 1).setRecordStated(2);
                break;
            }
            case 1: {
                adapter.comments.get(position - 1).setRecordStated(3);
                holder.recordPlayButton.showIdle();
                break;
            }
            case 4: {
                adapter.comments.get(position - 1).setRecordStated(1);
                holder.recordPlayButton.showLoading();
                break;
            }
        }
    }
}
