package com.welnetix.adapter;

import android.widget.TextView;

import com.loopj.android.image.SmartImageView;

/**
 * Caches the icon, name and description views of one app row.
 */
final class RecommendAppViewHolder{
	SmartImageView icon;
	TextView name;
	TextView des;
}
