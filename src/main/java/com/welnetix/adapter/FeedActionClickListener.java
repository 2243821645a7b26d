/*
 * Opens the like/comment menu for a feed when its comment icon is tapped. The like or unlike label
 * is chosen from the feed's is_love flag, and the choice goes to FeedActionDialogListener with the
 * row's handler and position.
 */
package com.welnetix.adapter;

import android.app.AlertDialog;
import android.os.Handler;
import android.view.View;

final class FeedActionClickListener implements View.OnClickListener {

    private final int position;

    private final Handler handler;

    GroupFeedAdapter adapter;

    FeedActionClickListener(GroupFeedAdapter adapter, int position, Handler handler) {
        this.adapter = adapter;
        this.position = position;
        this.handler = handler;
    }

    public final void onClick(View arg0) {
        String[] items;
        // Only the exact string "1" counts as liked and shows "取消赞" (unlike). Null or any other
        // value shows "赞" (like). "评论" (comment) is always the second item.
        if (this.adapter.feeds.get(this.position).getIs_love() == null || !this.adapter.feeds.get(this.position).getIs_love().equals("1")) {
            items = new String[]{"赞", "评论"};
        } else {
            items = new String[]{"取消赞", "评论"};
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(this.adapter.activity);
        builder.setItems(items, new FeedActionDialogListener(this, this.handler, this.position));
        builder.show();
    }
}
