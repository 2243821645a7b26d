/*
 * Caches the thumbnail, title, author and time views of a story row, so StoryFeedAdapter looks
 * them up once per inflated row.
 */
package com.welnetix.adapter;

import android.widget.TextView;

import com.loopj.android.image.SmartImageView;

final class FeedHolder {

    SmartImageView thumbnail;
    TextView title;
    TextView author;
    TextView time;

}
