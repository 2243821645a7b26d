/*
 * Shows one picture of a feed on tap. It starts ShowImageActivity with the URL at imageIndex of
 * the feed's image list as the image_url extra. The position and index are fixed when
 * GroupFeedAdapter binds the grid cell.
 */
package com.welnetix.adapter;

import android.content.Intent;
import android.view.View;

import com.welnetix.activity.ShowImageActivity;

final class FeedImageClickListener implements View.OnClickListener {

    private final int imageIndex;

    private final int position;

    private GroupFeedAdapter adapter;

    FeedImageClickListener(GroupFeedAdapter adapter, int position, int imageIndex) {
        this.adapter = adapter;
        this.position = position;
        this.imageIndex = imageIndex;
    }

    public final void onClick(View v) {
        Intent intent = new Intent(this.adapter.activity, ShowImageActivity.class);
        intent.putExtra("image_url", this.adapter.feeds.get(this.position).getImg_path().get(this.imageIndex));
        this.adapter.activity.startActivity(intent);
    }
}
