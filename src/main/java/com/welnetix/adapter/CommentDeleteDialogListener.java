/*
 * Runs the deletion picked from a comment's dialog. It asks the feed API to delete the comment,
 * identified by the feed's group id and the comment's id. It passes along the row's handler, which
 * GroupFeedAdapter creates as a CommentDeleteHandler.
 */
package com.welnetix.adapter;

import android.content.DialogInterface;
import android.os.Handler;

import com.welnetix.bean.Comment;

import java.util.LinkedList;

final class CommentDeleteDialogListener implements DialogInterface.OnClickListener {

    private final int commentPosition;

    private final int feedPosition;

    private final Handler handler;

    private final LinkedList comments;

    private CommentClickListener clickListener;

    CommentDeleteDialogListener(CommentClickListener clickListener, Handler handler, int feedPosition, LinkedList comments, int commentPosition) {
        this.clickListener = clickListener;
        this.handler = handler;
        this.feedPosition = feedPosition;
        this.comments = comments;
        this.commentPosition = commentPosition;
    }

    public final void onClick(DialogInterface dialog, int which) {
        // The dialog has only one item, so which is not checked. The list is not changed here; the
        // comment is removed only when the handler gets its message.
        this.clickListener.adapter.feedApi.deleteComment(this.handler, this.clickListener.adapter.feeds.get(this.feedPosition).getGid(), ((Comment) this.comments.get(this.commentPosition)).getComment_id());
    }
}
