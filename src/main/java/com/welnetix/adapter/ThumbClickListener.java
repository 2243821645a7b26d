/*
 * Opens ShowImageActivity with the feed's thumbnail URL as the "image_url" extra when the header
 * image is clicked, starting it from the adapter's context.
 */
package com.welnetix.adapter;

import android.content.Intent;
import android.view.View;

import com.welnetix.activity.ShowImageActivity;

final class ThumbClickListener implements View.OnClickListener {
    private FeedDetailAdapter adapter;

    ThumbClickListener(FeedDetailAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public final void onClick(final View view) {
        final Intent show_image_intent = new Intent(this.adapter.context, ShowImageActivity.class);
        show_image_intent.putExtra("image_url", this.adapter.feed.getThumb_path());
        this.adapter.context.startActivity(show_image_intent);
    }
}
