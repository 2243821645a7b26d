/*
 * Caches each column's layout, image and like count for one two-column feed row.
 */
package com.welnetix.adapter;

import android.widget.RelativeLayout;
import android.widget.TextView;

final class TwoColumnFeedViewHolder
{
	com.loopj.android.image.SmartImageView leftImage;
	com.loopj.android.image.SmartImageView rightImage;
	TextView leftLikeCount;
	TextView rightLikeCount;
	RelativeLayout leftColumn;
	RelativeLayout rightColumn;
}
