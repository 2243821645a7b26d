package com.welnetix.adapter;

import android.widget.TextView;

import com.loopj.android.image.SmartImageView;

/**
 * Caches the picture and three text views of one liked-story row.
 */
final class StoryLikeViewHolder {
	SmartImageView picture;
	TextView author;
	TextView title;
	TextView publishTime;
}
