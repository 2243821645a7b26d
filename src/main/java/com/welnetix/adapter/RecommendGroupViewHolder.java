package com.welnetix.adapter;

import android.widget.TextView;

import com.loopj.android.image.SmartImageView;

/**
 * Caches the logo and name views of one recommended group cell.
 */
final class RecommendGroupViewHolder{
	SmartImageView logo;
	TextView name;
}
