/*
 * Caches one topic row's image and count views, stored as that row's tag.
 */
package com.welnetix.adapter;

import android.widget.TextView;

import com.loopj.android.image.SmartImageView;

final class TopicViewHolder
{
    SmartImageView topicImage;
    TextView topicNum;
}
