package com.welnetix.adapter;

import android.widget.TextView;

import com.loopj.android.image.SmartImageView;

/**
 * Caches the logo, name and intro views of one group row.
 */
final class GroupViewHolder{
	SmartImageView logo;
	TextView name;
	TextView intro;
}
