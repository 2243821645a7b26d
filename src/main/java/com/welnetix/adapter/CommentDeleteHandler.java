/*
 * On a delete_comment message, removes the comment at the captured index from the feed's comment
 * list and redraws the adapter.
 */
package com.welnetix.adapter;

import android.os.Handler;
import android.os.Message;

import com.welnetix.R;

import java.util.LinkedList;

final class CommentDeleteHandler extends Handler {

    private final LinkedList comments;

    private final int position;

    private GroupFeedAdapter adapter;

    CommentDeleteHandler(GroupFeedAdapter adapter, LinkedList comments, int position) {
        this.adapter = adapter;
        this.comments = comments;
        this.position = position;
    }

    public final void handleMessage(Message msg) {
        switch (msg.what) {
            case R.string.delete_comment:
                // The index is the one the row was bound with. Any other message code leaves the
                // list as it is.
                this.comments.remove(this.position);
                this.adapter.notifyDataSetChanged();
            default:
        }
    }
}
