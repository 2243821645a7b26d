/*
 * Handles a tap on one comment line of a group feed. If the logged-in user wrote the comment, a
 * one-item dialog offers deletion through CommentDeleteDialogListener. Otherwise the activity's
 * comment box opens as a reply, with the feed's id and author as the reply target. The comment and
 * the feed are found by the positions captured when the row was bound.
 */
package com.welnetix.adapter;

import android.app.AlertDialog;
import android.os.Handler;
import android.view.View;

import com.welnetix.bean.Comment;

import java.util.LinkedList;

final class CommentClickListener implements View.OnClickListener {

    private final int commentPosition;

    private final int feedPosition;

    private final Handler handler;

    private final LinkedList comments;

    GroupFeedAdapter adapter;

    CommentClickListener(GroupFeedAdapter adapter, LinkedList comments, int commentPosition, int feedPosition, Handler handler) {
        this.adapter = adapter;
        this.comments = comments;
        this.commentPosition = commentPosition;
        this.feedPosition = feedPosition;
        this.handler = handler;
    }

    public final void onClick(View v) {
        // Ownership is decided by comparing the comment's uid with the logged-in user's uid. On a
        // match the method returns after showing the dialog, so the user's own comment never opens
        // the reply box.
        if (((Comment) this.comments.get(this.commentPosition)).getUid().equals(this.adapter.currentUser.getUid())) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this.adapter.activity);
            // The single item reads "delete comment". Choosing it passes the same handler and both
            // positions on to the delete listener.
            builder.setItems(new String[]{"删除评论"}, new CommentDeleteDialogListener(this, this.handler, this.feedPosition, this.comments, this.commentPosition));
            builder.show();
            return;
        }
        // The comment's id and uid are stored through the activity's reply-target name and content
        // setters.
        this.adapter.activity.setReplyTargetName(((Comment) this.comments.get(this.commentPosition)).getComment_id());
        this.adapter.activity.setReplyTargetContent(((Comment) this.comments.get(this.commentPosition)).getUid());
        this.adapter.activity.getCommentLayout().setVisibility(View.VISIBLE);
        this.adapter.activity.setReplyTargetId(this.adapter.feeds.get(this.feedPosition).getFeed_id());
        this.adapter.activity.setReplyTargetUid(this.adapter.feeds.get(this.feedPosition).getUid());
        // The hint becomes "回复" ("reply") directly followed by the commenter's name, with no space
        // between them.
        this.adapter.activity.getCommentEdit().setHint("回复" + ((Comment) this.comments.get(this.commentPosition)).getUname());
        this.adapter.activity.getCommentLayout().setVisibility(View.VISIBLE);
    }
}
