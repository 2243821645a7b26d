package com.welnetix.adapter;

import android.widget.TextView;

import com.loopj.android.image.SmartImageView;

/**
 * Caches the image and like-count views of one feed grid cell.
 */
final class FeedGridViewHolder {
		SmartImageView image;
		TextView likeCount;
}
