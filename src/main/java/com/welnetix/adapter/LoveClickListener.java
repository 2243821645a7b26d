/*
 * On click, toggles the like view when a network is reachable, changing its selection and text
 * color at once. It then calls likeFeed with the feed id and the header's handler, and FeedHandler
 * applies the result later.
 */
package com.welnetix.adapter;

import android.graphics.Color;
import android.os.Handler;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

final class LoveClickListener implements View.OnClickListener {
    private final TextView loveView;
    private final Handler handler;
    private FeedDetailAdapter adapter;

    LoveClickListener(FeedDetailAdapter adapter, final TextView love_view, final Handler handler) {
        this.adapter = adapter;
        this.loveView = love_view;
        this.handler = handler;
    }

    @Override
    public final void onClick(final View view) {
        if (this.adapter.isNetworkAvailable()) {
            // The view flips immediately, before any reply, and its selected state is taken as the
            // current like state. Both branches send the same likeFeed call.
            if (loveView.isSelected()) {
                adapter.feedActions.likeFeed(this.adapter.feed.getFeedid(), this.handler);
                loveView.setSelected(false);
                this.loveView.setTextColor(Color.parseColor("#CA0800"));
            } else {
                adapter.feedActions.likeFeed(this.adapter.feed.getFeedid(), this.handler);
                loveView.setSelected(true);
                this.loveView.setTextColor(Color.parseColor("#ffffff"));
            }
        } else {
            // With no network nothing is sent and the view is unchanged.
            Toast.makeText(this.adapter.context, "网络异常,请检查网络", Toast.LENGTH_SHORT).show();
        }
    }
}
