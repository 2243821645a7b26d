package com.welnetix.activity;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.widget.Toast;

/**
 * Feed menu: item 0 copies the feed URL, item 1 deletes the feed.
 */
final class FeedDetialActionListener implements DialogInterface.OnClickListener {
    private FeedDetialActivity activity;

    FeedDetialActionListener(FeedDetialActivity activity) {
        this.activity = activity;
    }

    @Override
    @SuppressLint("NewApi")
    public final void onClick(DialogInterface dialog,
            int which) {
        switch (which) {
            // 复制链接
            case 0:
                // Copies with a Toast confirmation; a null URL is not checked.
                activity.clipboardManager.setText(activity.feed.getFeed_url());
                Toast.makeText(activity, "复制成功", Toast.LENGTH_SHORT).show();
                break;
            case 1:
                // The delete outcome is delivered through activity.handler, not here.
                activity.feedApi.deleteMyFeed(activity.feedId, activity.handler);
                break;
        }
    }
};
