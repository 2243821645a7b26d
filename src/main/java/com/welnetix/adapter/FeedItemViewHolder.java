/*
 * Holds the views of one group feed row. GroupFeedAdapter looks them up once at inflation and then
 * reuses them through the row's tag when the row is recycled.
 */
package com.welnetix.adapter;

import android.widget.FrameLayout;
import android.widget.GridLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.loopj.android.image.SmartImageView;

public final class FeedItemViewHolder {

    SmartImageView avatarImage;

    TextView nameText;

    TextView contentText;

    /**
     * The adapter treats the first nine children of this grid as SmartImageView picture cells.
     */
    GridLayout picGrid;

    TextView timeText;

    public ImageView commentIcon;

    FrameLayout picLayout;

    TextView deleteText;

    LinearLayout commentLayout;
}
